/*
 * Wraps a WebView after making sure JavaScript is on. A null view skips the settings change and is
 * still passed to setWebView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JavaScriptWebView extends BaseWebView {

  @SuppressLint("SetJavaScriptEnabled") public JavaScriptWebView(WebView view) {
    if (view != null) {
      if (!view.getSettings().getJavaScriptEnabled()) {
        view.getSettings().setJavaScriptEnabled(true);
      }
    }
    setWebView(view);
  }
}
