package unnamed;

/**
 * Builds the errors the ad wrappers hand to their AdCallback.
 */
public final class AdErrorHelper {
    private AdErrorHelper() {
    }

    /**
     * Returned, not thrown, so the wrapper hands it to its AdCallback.
     */
    public static Exception adNotLoaded(AdConfig adConfig) {
        return new IllegalStateException("Cannot show ad that is not loaded for ad unit " + adConfig.getAdUnitId());
    }
}
