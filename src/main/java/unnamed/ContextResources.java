/*
 * Resources wrapper that sends drawable loading through DrawableManager while its Context is still
 * alive, and uses the base resources once that Context has been collected.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.ref.WeakReference;

public class ContextResources extends WrappedResources {

    /**
     * Static flag read by isEnabled and shared by every instance.
     */
    public static boolean enabled;
    /**
     * The reference is weak so that this wrapper does not keep the Context from being collected.
     */
    public final WeakReference<Context> contextRef;

    public ContextResources(Context context, Resources base) {
        super(base);
        contextRef = new WeakReference<>(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // True only when enabled and running on API level 20 or lower.
    public static boolean isKitKatOrBelow() {
        return isEnabled() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH;
     }

    @Override
    public Drawable getDrawable(int resid) throws NotFoundException {
        Context context = contextRef.get();
        if (context != null) {
            return DrawableManager.get().loadDrawable(context, this, resid);
        }
        return getBaseDrawable(resid);
    }
}
