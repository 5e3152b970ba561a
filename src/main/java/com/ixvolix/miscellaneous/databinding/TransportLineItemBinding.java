/*
 * Binds the transport_line_item layout, a LinearLayout root with a title TextView and a nested
 * line_icon view that is wrapped in its own LineIconBinding. bind first finds the line_icon view
 * and hands it to LineIconBinding.bind, then finds title, so the nested binding is complete before
 * the outer one exists.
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

/** View binding for the layout transport_line_item. */
public final class TransportLineItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.LineIconBinding lineIcon;
  @NonNull
  public final android.widget.TextView title;

  private TransportLineItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.LineIconBinding lineIcon, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.lineIcon = lineIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transport_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportLineItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.line_icon;
    // Looked up as a plain View because its typed children are resolved by LineIconBinding. That
    // nested bind casts it to FrameLayout and needs an image child; if image is absent, it throws
    // its own NullPointerException naming image.
    View lineIconView = ViewBindings.findChildViewById(rootView, id);
    if (lineIconView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.LineIconBinding lineIcon = com.ixvolix.miscellaneous.databinding.LineIconBinding.bind(lineIconView);
    // title is searched from this root after the nested bind, so a failure inside the line icon is
    // reported before a missing title.
    id = R.id.title;
    android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    return new TransportLineItemBinding((android.widget.LinearLayout) rootView, lineIcon, title);
  }

  private static TransportLineItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
