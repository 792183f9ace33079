/*
 * A context wrapper that substitutes its own Resources. When ContextResources.isKitKatOrBelow
 * holds, it uses ContextResources with a copied theme; otherwise LegacyResourcesWrapper with the
 * base theme. wrap keeps at most one wrapper per base context in a static list of weak references
 * guarded by INSTANCES_LOCK. It prunes collected entries and reuses an existing wrapper before
 * creating a new one. shouldWrap rejects contexts already wrapped or already using either
 * resources class, and wraps only below Lollipop or when isKitKatOrBelow is true.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {

    /**
     * Guards every read and write of instances, which is created lazily on the first wrap.
     */
    public static final Object INSTANCES_LOCK = new Object();
    /**
     * Weak references let wrapped contexts be collected; stale entries are removed on the next
     * wrap call.
     */
    public static ArrayList<WeakReference<ThemedContextWrapper>> instances;

    /**
     * Wrap a {@link Context} so that it uses {@link ContextResources} or
     * {@link LegacyResourcesWrapper}, reusing a cached wrapper of the same base context.
     *
     * @param base The {@link Context} to wrap.
     * @return the wrapping {@link Context}, or {@code base} if it should not be wrapped
     */
    public static Context wrap(final Context base) {
        if (shouldWrap(base)) {
            synchronized (INSTANCES_LOCK) {
                // The first call only creates the list; later calls prune it, iterating backwards
                // so removals keep the indices valid, and then search it.
                if (instances == null) {
                    instances = new ArrayList<WeakReference<ThemedContextWrapper>>();
                } else {
                    // Remove all garbage collected contexts
                    for (int i = instances.size() - 1; i >= 0; i--) {
                        final WeakReference<ThemedContextWrapper> wrapperRef = instances.get(i);
                        if (wrapperRef == null || wrapperRef.get() == null) {
                            instances.remove(i);
                        }
                    }

                    for (int i = instances.size() - 1; i >= 0; i--) {
                        final WeakReference<ThemedContextWrapper> wrapperRef = instances.get(i);
                        final ThemedContextWrapper wrapper = wrapperRef != null ? wrapperRef.get() : null;
                        // Matching is by identity of the base context, so distinct context objects
                        // always get separate wrappers.
                        if (wrapper != null && wrapper.getBaseContext() == base) {
                            return wrapper;
                        }
                    }
                }

                // No cached wrapper for this context, add a new one.
                final ThemedContextWrapper wrapper = new ThemedContextWrapper(base);
                // Only a weak reference is stored, so the wrapper stays cached only while some
                // caller still holds it.
                instances.add(new WeakReference<ThemedContextWrapper>(wrapper));
                return wrapper;
            }
        }
        return base;
    }

    public static boolean shouldWrap(final Context context) {
        return !(context instanceof ThemedContextWrapper)
                && !(context.getResources() instanceof LegacyResourcesWrapper)
                && !(context.getResources() instanceof ContextResources)
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !ContextResources.isKitKatOrBelow());
    }

    /**
     * Either ContextResources or LegacyResourcesWrapper, built once in the constructor and
     * returned for every lookup.
     */
    public final Resources resources;
    /**
     * Null in the LegacyResourcesWrapper branch; getTheme and setTheme then fall back to
     * ContextWrapper behaviour.
     */
    public final Resources.Theme theme;

    public ThemedContextWrapper(final Context base) {
        super(base);
        if (ContextResources.isKitKatOrBelow()) {
            // The new theme comes from the substituted resources and copies the base theme's
            // attributes through setTo, so styled lookups resolve through the wrapper.
            resources = new ContextResources(this, base.getResources());
            theme = resources.newTheme();
            theme.setTo(base.getTheme());
        } else {
            resources = new LegacyResourcesWrapper(this, base.getResources());
            theme = null;
        }
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the substituted Resources rather than from the base context.
        return resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme != null ? theme : super.getTheme();
    }

    @Override
    public void setTheme(final int theme) {
        // Without its own theme the style goes to ContextWrapper; otherwise it is layered onto the
        // copied theme with force set to true, overriding attributes already set.
        if (this.theme == null) {
            super.setTheme(theme);
        } else {
            this.theme.applyStyle(theme, true);
        }
    }
}
