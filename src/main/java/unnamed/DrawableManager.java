package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads the drawables of WrappedResources from their base resources with a context's theme.
 */
public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager get() {
        return INSTANCE;
    }

    public Drawable loadDrawable(Context context, WrappedResources resources, int id) {
        // Resolves from base, with theme attributes taken from the context's theme.
        return resources.base.getDrawable(id, context.getTheme());
    }
}
