/*
 * Binds the item_filter_title layout, whose LinearLayout root must contain a TextView with id
 * title. inflate creates the tree and hands it to bind, which checks for that one child before
 * building the instance.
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

/** View binding for the layout item_filter_title. */
public final class ItemFilterTitleBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView title;

  private ItemFilterTitleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterTitleBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.title;
    android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    return new ItemFilterTitleBinding((android.widget.LinearLayout) rootView, title);
  }

  private static ItemFilterTitleBinding missing(View rootView, int id) {
    // Turns the numeric id into its full resource name, so the exception message points at the
    // layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
