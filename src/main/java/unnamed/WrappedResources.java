package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources that answer from the base resources they wrap.
 */
public class WrappedResources extends Resources {
    public final Resources base;

    @SuppressWarnings("deprecation")
    public WrappedResources(Resources base) {
        // The superclass is built from base's assets, metrics and configuration. That constructor
        // is deprecated, hence the suppression.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        // Drawables are looked up in base, not through the superclass.
        return base.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        // The given theme goes to base unchanged.
        return base.getDrawable(id, theme);
    }

    /** The drawable as the base resources give it, without any theme. */
    public final Drawable getBaseDrawable(int id) throws NotFoundException {
        return base.getDrawable(id, null);
    }
}
