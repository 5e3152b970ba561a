/*
 * Binds the transport_subtitle_item layout, a LinearLayout root with title and subtitle TextViews.
 * bind looks up title and then subtitle and wraps both with the root, so every instance holds two
 * non-null TextViews; the first one absent raises a NullPointerException that names it.
 */
package com.ixvolix.miscellaneous.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout transport_subtitle_item. */
public final class TransportSubtitleItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subtitle;

  private TransportSubtitleItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportSubtitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportSubtitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transport_subtitle_item, parent, false);
    // parent.addView is called with no null check, so attachToParent true requires a parent; the
    // single-argument inflate avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportSubtitleItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.title;
    android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    id = R.id.subtitle;
    android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) return missing(rootView, id);
    return new TransportSubtitleItemBinding((android.widget.LinearLayout) rootView, title, subtitle);
  }

  private static TransportSubtitleItemBinding missing(View rootView, int id) {
    // Builds a readable resource name from the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
