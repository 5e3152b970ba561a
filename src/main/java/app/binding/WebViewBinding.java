/*
 * Pairs a LinearLayout root with the WebView it contains, built by the caller rather than
 * inflated; getRoot returns the LinearLayout, not the WebView.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final WebView webView;

  public WebViewBinding(LinearLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
