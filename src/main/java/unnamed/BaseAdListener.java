/*
 * Callbacks an ad reports as it loads or fails, opens, is clicked and closes.
 */
package unnamed;

/**
 * The events every ad reports.
 */
public interface BaseAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode, String errorMessage);

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();
}
