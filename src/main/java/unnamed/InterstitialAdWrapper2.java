/*
 * Adapts a Google Mobile Ads InterstitialAd to BaseAdWrapper. The constructor creates the ad with
 * the configured unit id and wraps it in an InterstitialAdWrapper listener. requestAd attaches
 * that listener and the load callback, then loads; show displays the ad only once it has loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

public class InterstitialAdWrapper2 extends BaseAdWrapper {

    public InterstitialAdWrapper adListener;
    public InterstitialAd interstitialAd;


    public InterstitialAdWrapper2(Context context, QueryInfo queryInfo, AdConfig adConfig, AdCallback adCallback, AdEventListener adEventListener) {
        super(context, adConfig, queryInfo, adCallback);

        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(this.adConfig.getAdUnitId());

        adListener = new InterstitialAdWrapper(interstitialAd, adEventListener);
    }


    @Override
    public void show(Activity activity) {
        // Showing before a load completes is reported to errorHandler as an ad-not-loaded error
        // instead of calling show.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrorHelper.adNotLoaded(adConfig));
        }
    }

    @Override
    public void requestAd(AdLoadListener listener, AdRequest request) {
        // The listener and callback are attached before loadAd so that the load result reaches the
        // given AdLoadListener.
        interstitialAd.setAdListener(adListener.getAdListener());

        adListener.setLoadCallback(listener);

        interstitialAd.loadAd(request);
    }
}
