package unnamed;

import static com.renreto.gifforwhatsapp.HomeActivityTest.addActivity;
import static com.renreto.gifforwhatsapp.HomeActivityTest.chosen;
import static com.renreto.gifforwhatsapp.HomeActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import example.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test public void registerTokenAddsUpdatesAndKeepsOnlyAnsweredTokens() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String first = "t" + System.nanoTime(), second = first + "b";
        ScreenUtils.registerToken(context, first);
        waitFor(() -> first.equals(preferences.getString("token", null)));
        ScreenUtils.registerToken(context, second);
        waitFor(() -> second.equals(preferences.getString("token", null)));
        // the server now holds the updated token: adding it again is a duplicate, which is stored too
        preferences.edit().remove("token").commit();
        ScreenUtils.registerToken(context, second);
        waitFor(() -> second.equals(preferences.getString("token", null)));
        StubServer.stop();
        try {
            ScreenUtils.registerToken(context, "unanswered");
            Thread.sleep(1000);
            assertEquals(second, preferences.getString("token", null));
        } finally {
            StubServer.start();
        }
    }

    @Test public void rateAppAndShareTextNeedDataThenOpenStoreOrChooser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        ScreenUtils.rateApp(activity);
        ScreenUtils.shareText(activity, "hello");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please enable your data connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        connectivity.setActiveNetworkInfo(online);
        ScreenUtils.shareText(activity, "hello");
        assertEquals("hello", chosen().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addActivity("com.browser", Intent.ACTION_VIEW, "http");
        ScreenUtils.rateApp(activity);
        assertEquals("http://play.google.com/store/apps/details?id=com.renreto.gifforwhatsapp",
            shadowOf(activity).getNextStartedActivity().getDataString());
        addActivity("com.android.vending", Intent.ACTION_VIEW, "market");
        ScreenUtils.rateApp(activity);
        assertEquals("market://details?id=com.renreto.gifforwhatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("1.0.1", ScreenUtils.getAppVersion(activity));
    }
}
