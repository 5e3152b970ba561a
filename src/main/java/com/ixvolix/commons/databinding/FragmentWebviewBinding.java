/*
 * Holds typed references to the fragment_webview layout's FrameLayout root and its WebView child.
 * The constructor is private, so every instance comes through bind. Both inflate overloads build
 * the view tree and pass its root to bind, which looks the WebView up by id and throws with the
 * resource name when it is absent.
 */
package com.ixvolix.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout fragment_webview. */
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.webkit.WebView webview;

  private FragmentWebviewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.webkit.WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand. Inflating with attach true
    // would return the parent, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.webview;
    android.webkit.WebView webview = ViewBindings.findChildViewById(rootView, id);
    if (webview == null) return missing(rootView, id);
    // The cast holds only while the layout's root element is a FrameLayout.
    return new FragmentWebviewBinding((android.widget.FrameLayout) rootView, webview);
  }

  private static FragmentWebviewBinding missing(View rootView, int id) {
    // getResourceName gives the full name, for example com.ixvolix.belvotra:id/webview, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
