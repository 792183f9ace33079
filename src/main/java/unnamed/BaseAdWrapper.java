package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

/**
 * Base of the interstitial wrappers: what an ad is loaded with, and where its errors go.
 */
public abstract class BaseAdWrapper {
    public final Context context;
    public final AdConfig adConfig;
    public final QueryInfo queryInfo;
    public final AdCallback errorHandler;

    /**
     * All four are stored as given, and none is checked for null.
     */
    public BaseAdWrapper(Context context, AdConfig adConfig, QueryInfo queryInfo, AdCallback errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.queryInfo = queryInfo;
        this.errorHandler = errorHandler;
    }

    /**
     * Takes an Activity at show time rather than using the stored context.
     */
    public abstract void show(Activity activity);

    public abstract void requestAd(AdLoadListener adLoadListener, AdRequest adRequest);
}
