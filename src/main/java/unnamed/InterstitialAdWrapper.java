/*
 * Forwards callbacks from a Google Mobile Ads InterstitialAd to an AdEventListener, with an
 * optional extra AdLoadListener for the load event. Nothing is forwarded until the AdListener
 * returned by getAdListener is attached to the ad, and the wrapper never attaches it itself. Every
 * event goes to eventListener. A load event also reaches loadCallback when one is set.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdWrapper {
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            InterstitialAdWrapper.this.eventListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            InterstitialAdWrapper.this.eventListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The LoadAdError is flattened to its numeric code and its string form before it is
            // passed on.
            InterstitialAdWrapper.this.eventListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public void onAdLeftApplication() {
            InterstitialAdWrapper.this.eventListener.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            InterstitialAdWrapper.this.eventListener.onAdLoaded();
            // The event listener is always notified first. The load callback is optional, so it is
            // null-checked before being called.
            if (InterstitialAdWrapper.this.loadCallback != null) {
                InterstitialAdWrapper.this.loadCallback.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            InterstitialAdWrapper.this.eventListener.onAdOpened();
        }
    };
    public AdLoadListener loadCallback;
    public InterstitialAd interstitialAd;
    public AdEventListener eventListener;

    public InterstitialAdWrapper(InterstitialAd interstitialAd, AdEventListener adEventListener) {
        this.interstitialAd = interstitialAd;
        this.eventListener = adEventListener;
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    /**
     * The callback can be set or replaced at any point before the load event fires. Passing null
     * turns it off.
     */
    public void setLoadCallback(AdLoadListener adLoadListener) {
        this.loadCallback = adLoadListener;
    }
}
