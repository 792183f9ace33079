package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resources ThemedContextWrapper uses when it keeps the base theme: all answers come from the
 * base resources.
 */
public class LegacyResourcesWrapper extends WrappedResources {
    /**
     * The context is not kept; only base is passed on.
     */
    public LegacyResourcesWrapper(Context context, Resources base) {
        super(base);
    }
}
