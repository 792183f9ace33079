package unnamed;

/**
 * What an ad is loaded for.
 */
public interface AdConfig {
    /**
     * Used to name the ad unit in the message of AdErrorHelper.adNotLoaded.
     */
    String getAdUnitId();
}
