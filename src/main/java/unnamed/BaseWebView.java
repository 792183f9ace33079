/*
 * Holds a WebView through a WebViewReference, replaced on each setWebView call.
 */
package unnamed;

import android.webkit.WebView;

/**
 * Keeps a WebView weakly.
 */
public class BaseWebView {
  public WebViewReference webViewReference;

  public void setWebView(WebView view) {
    webViewReference = new WebViewReference(view);
  }
}
