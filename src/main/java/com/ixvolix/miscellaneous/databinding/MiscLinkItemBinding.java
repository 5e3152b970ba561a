/*
 * Binds the misc_link_item layout, a LinearLayout root with one TextView whose id is
 * menu_title_link. inflate builds the tree from the layout resource, and bind checks for that
 * TextView before wrapping it with the root, so holders of an instance can read menuTitleLink
 * without a null check.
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

/** View binding for the layout misc_link_item. */
public final class MiscLinkItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView menuTitleLink;

  private MiscLinkItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView menuTitleLink) {
    this.rootView = rootView;
    this.menuTitleLink = menuTitleLink;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiscLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiscLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.misc_link_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiscLinkItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.menu_title_link;
    android.widget.TextView menuTitleLink = ViewBindings.findChildViewById(rootView, id);
    if (menuTitleLink == null) return missing(rootView, id);
    return new MiscLinkItemBinding((android.widget.LinearLayout) rootView, menuTitleLink);
  }

  private static MiscLinkItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
