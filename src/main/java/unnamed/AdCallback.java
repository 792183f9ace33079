package unnamed;

/**
 * Receives the errors of an ad wrapper.
 */
public interface AdCallback {
    /**
     * Receives the error as a value instead of having it thrown, for example the one from
     * AdErrorHelper.adNotLoaded.
     */
    void handleError(Exception error);
}
