package unnamed;

/**
 * Told when a requested ad has loaded.
 */
public interface AdLoadListener {
    /**
     * There is no failure method here; only a successful load is reported.
     */
    void onAdLoaded();
}
