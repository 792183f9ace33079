package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.query.QueryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperPiecesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final AdEventListener recorder = new AdEventListener() {
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailedToLoad(int code, String message) { events.add("failed " + code); }
        public void onAdLeftApplication() { events.add("left"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdOpened() { events.add("opened"); }
    };

    @Test
    public void interstitialWrapperForwardsEvents() {
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper(null, recorder);
        wrapper.getAdListener().onAdLoaded();
        wrapper.setLoadCallback(() -> events.add("callback"));
        wrapper.getAdListener().onAdClicked();
        wrapper.getAdListener().onAdClosed();
        wrapper.getAdListener().onAdFailedToLoad(new LoadAdError(3, "No fill.", "d"));
        wrapper.getAdListener().onAdLeftApplication();
        wrapper.getAdListener().onAdLoaded();
        wrapper.getAdListener().onAdOpened();
        assertEquals(Arrays.asList("loaded", "clicked", "closed", "failed 3", "left", "loaded", "callback", "opened"), events);
    }

    @Test
    public void interstitialsRequestAndReportNotLoaded() {
        List<Exception> errors = new ArrayList<>();
        AdConfig config = () -> "unit-1";
        QueryInfo query = new QueryInfo("q");
        for (BaseAdWrapper ad : Arrays.asList(new InterstitialAdWrapper2(app, query, config, errors::add, recorder),
                new InterstitialAdWrapper3(app, query, config, errors::add, recorder))) {
            ad.requestAd(() -> events.add("callback"), new AdRequest.Builder().build());
            ad.show(null);
        }
        assertEquals(Arrays.asList("failed 3", "failed 3"), events);
        assertEquals(2, errors.size());
        assertTrue(errors.get(1).getMessage().contains("unit-1"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void purchaseInfoKeepsTokenAndRefusesMissingOne() {
        assertEquals("tok", PurchaseInfo.newBuilder().setPurchaseToken("tok").build().getPurchaseToken());
        PurchaseInfo.newBuilder().build();
    }

    @Test
    public void themedContextWrapperAndResources() {
        assertSame(app, ThemedContextWrapper.wrap(app));
        ThemedContextWrapper wrapper = new ThemedContextWrapper(app);
        assertSame(wrapper, ThemedContextWrapper.wrap(wrapper));
        assertSame(app.getAssets(), wrapper.getAssets());
        assertEquals(Color.BLACK, ((ColorDrawable) wrapper.getResources().getDrawable(android.R.color.black)).getColor());

        int[] themeReads = {0};
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public Resources.Theme getTheme() {
                themeReads[0]++;
                return super.getTheme();
            }
        };
        ContextResources resources = new ContextResources(context, app.getResources());
        assertEquals(Color.WHITE, ((ColorDrawable) resources.getDrawable(android.R.color.white)).getColor());
        assertEquals(1, themeReads[0]);
        resources.contextRef.clear();
        assertEquals(Color.WHITE, ((ColorDrawable) resources.getDrawable(android.R.color.white)).getColor());
        assertEquals(1, themeReads[0]);
    }

    @Test
    public void objectPoolIsLastInFirstOutAndCapped() {
        ObjectPool<String> pool = new ObjectPool<>(2);
        assertTrue(pool.release("a") && pool.release("b"));
        assertTrue(!pool.release("c"));
        assertEquals("b", pool.acquire());
        assertEquals("a", pool.acquire());
        assertNull(pool.acquire());
        pool.releaseAll(new String[] {"x", "y", "z"}, 5);
        assertEquals("y", pool.acquire());
        assertEquals("x", pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void logUtilsNames() {
        assertEquals("text1", LogUtils.getResourceName(app, android.R.id.text1));
        assertEquals("UNKNOWN", LogUtils.getResourceName(app, View.NO_ID));
        assertEquals("?2139062143", LogUtils.getResourceName(app, 0x7f7f7f7f));
        assertEquals("UNKNOWN", LogUtils.getViewIdName(new View(app)));
        assertTrue(LogUtils.getCallerLocation().startsWith(".(HelperPiecesTest.java:"));
    }

    @Test
    public void textClassifierHolderFallsBackToSystem() {
        TextView textView = new TextView(app);
        TextClassifierHolder holder = new TextClassifierHolder(textView);
        TextClassifier system = TextClassifierHolder.TextClassifierHelper.getDefaultTextClassifier(textView);
        assertSame(system, holder.getTextClassifier());
        TextClassifier own = new TextClassifier() { };
        holder.setTextClassifier(own);
        assertSame(own, holder.getTextClassifier());
        holder.setTextClassifier(null);
        assertSame(system, holder.getTextClassifier());
    }

    @Test
    public void javaScriptWebViewTurnsJavaScriptOn() {
        WebView webView = new WebView(app);
        JavaScriptWebView view = new JavaScriptWebView(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertSame(webView, view.webViewReference.get());
    }
}
