/*
 * Binds the misc_item layout, whose LinearLayout root contains a header_title TextView and a
 * nested LinearLayout with id layout. bind finds both children, header_title first, and wraps them
 * with the root; the nested layout is exposed as a public LinearLayout field.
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

/** View binding for the layout misc_item. */
public final class MiscItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView headerTitle;
  @NonNull
  public final android.widget.LinearLayout layout;

  private MiscItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView headerTitle, @NonNull android.widget.LinearLayout layout) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.layout = layout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiscItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiscItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.misc_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiscItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.header_title;
    android.widget.TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
    if (headerTitle == null) return missing(rootView, id);
    id = R.id.layout;
    android.widget.LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
    if (layout == null) return missing(rootView, id);
    return new MiscItemBinding((android.widget.LinearLayout) rootView, headerTitle, layout);
  }

  private static MiscItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
