/*
 * Wraps one Google Mobile Ads interstitial. The constructor creates the ad with the configured ad
 * unit id and a listener bridge. requestAd attaches that bridge before loading, and show displays
 * the ad only if it has loaded, otherwise reporting an ad-not-loaded error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

public class InterstitialAdWrapper3 extends BaseAdWrapper {

    public InterstitialAd interstitialAd;
    public InterstitialAdWrapper listener;

    public InterstitialAdWrapper3(
            Context context,
            QueryInfo queryInfo,
            AdConfig adConfig,
            AdCallback callback,
            AdEventListener eventListener
    ) {
        super(context, adConfig, queryInfo, callback);

        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(this.adConfig.getAdUnitId());
        this.listener = new InterstitialAdWrapper(interstitialAd, eventListener);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrorHelper.adNotLoaded(adConfig));
        }
    }

    @Override
    public void requestAd(AdLoadListener adLoadListener, AdRequest adRequest) {
        // The listener and load callback are set before loadAd so that load results reach
        // adLoadListener.
        interstitialAd.setAdListener(listener.getAdListener());
        listener.setLoadCallback(adLoadListener);
        interstitialAd.loadAd(adRequest);
    }
}
