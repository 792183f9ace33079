package unnamed;

/**
 * Receives the events of an interstitial ad.
 */
public interface AdEventListener extends BaseAdListener {
}
