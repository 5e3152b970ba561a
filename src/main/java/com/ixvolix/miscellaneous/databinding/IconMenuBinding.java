/*
 * Holds typed references to the misc_icon_menu views: the LinearLayout root, the lead_icon and
 * icon_extern ImageViews and the menu_title_icon TextView. Both inflate overloads end in bind,
 * which looks up each child id in turn and passes the results to the private constructor, so an
 * instance exists only once all three children are found. A child that is absent stops bind with a
 * NullPointerException thrown from missing.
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

/** View binding for the layout misc_icon_menu. */
public final class IconMenuBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView leadIcon;

  @NonNull
  public final android.widget.TextView menuTitleIcon;

  @NonNull
  public final android.widget.ImageView iconExtern;

  private IconMenuBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView leadIcon, @NonNull android.widget.TextView menuTitleIcon, @NonNull android.widget.ImageView iconExtern) {
    this.rootView = rootView;
    this.leadIcon = leadIcon;
    this.menuTitleIcon = menuTitleIcon;
    this.iconExtern = iconExtern;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Parent is still passed so the root gets matching layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.misc_icon_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconMenuBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.lead_icon;
    android.widget.ImageView leadIcon = ViewBindings.findChildViewById(rootView, id);
    if (leadIcon == null) return missing(rootView, id);
    id = R.id.menu_title_icon;
    android.widget.TextView menuTitleIcon = ViewBindings.findChildViewById(rootView, id);
    if (menuTitleIcon == null) return missing(rootView, id);
    id = R.id.icon_extern;
    android.widget.ImageView iconExtern = ViewBindings.findChildViewById(rootView, id);
    if (iconExtern == null) return missing(rootView, id);
    return new IconMenuBinding((android.widget.LinearLayout) rootView, leadIcon, menuTitleIcon, iconExtern);
  }

  private static IconMenuBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
