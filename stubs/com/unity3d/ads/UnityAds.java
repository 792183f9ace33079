// Stand-in for the Unity Ads SDK, which is not served: it has no ads to play. Initialising marks
// the SDK ready, a load reports the placement loaded, and a show reports the ad as not completed
// (SKIPPED) on the main thread, unless a test's own call to setShowResult says otherwise.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    public enum UnityAdsShowError {NOT_INITIALIZED}

    public enum UnityAdsLoadError {INITIALIZE_FAILED}

    private static boolean initialized;
    private static UnityAdsShowCompletionState showResult = UnityAdsShowCompletionState.SKIPPED;

    public static void initialize(Context context, String gameId) {
        initialized = context != null && gameId != null && !gameId.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setShowResult(UnityAdsShowCompletionState state) {
        showResult = state;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final UnityAdsShowCompletionState state = showResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "Unity Ads is not initialized");
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, state);
            }
        });
    }
}
