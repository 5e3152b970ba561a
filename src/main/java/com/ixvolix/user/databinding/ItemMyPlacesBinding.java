/*
 * Finds and holds the views of one row of the My places list under a LinearLayout root: an icon,
 * name and address text views, and a drag indicator. inflate builds the row and passes its root to
 * bind. bind checks the four ids in order, and missing throws at the first one that is absent.
 */
package com.ixvolix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout item_my_places. */
public final class ItemMyPlacesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView placeIcon;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.TextView address;

  @NonNull
  public final android.widget.ImageView dragIndicator;

  private ItemMyPlacesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView placeIcon, @NonNull android.widget.TextView name, @NonNull android.widget.TextView address, @NonNull android.widget.ImageView dragIndicator) {
    this.rootView = rootView;
    this.placeIcon = placeIcon;
    this.name = name;
    this.address = address;
    this.dragIndicator = dragIndicator;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPlacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and false, the row takes the parent's layout parameters but is
    // returned unattached. This lets the parent's own code add the row later. With attachToParent
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_my_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPlacesBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.place_icon;
    // findChildViewById searches below rootView, so each id must belong to a descendant; the row's
    // root never matches one. The generic return type means a view of the wrong class throws
    // ClassCastException at this assignment.
    android.widget.ImageView placeIcon = ViewBindings.findChildViewById(rootView, id);
    if (placeIcon == null) return missing(rootView, id);
    id = R.id.name;
    android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) return missing(rootView, id);
    id = R.id.address;
    android.widget.TextView address = ViewBindings.findChildViewById(rootView, id);
    if (address == null) return missing(rootView, id);
    id = R.id.drag_indicator;
    android.widget.ImageView dragIndicator = ViewBindings.findChildViewById(rootView, id);
    if (dragIndicator == null) return missing(rootView, id);
    // The cast requires the row's root to be a LinearLayout, or it throws ClassCastException.
    return new ItemMyPlacesBinding((android.widget.LinearLayout) rootView, placeIcon, name, address, dragIndicator);
  }

  private static ItemMyPlacesBinding missing(View rootView, int id) {
    // For example, an absent drag_indicator produces a message ending in ":id/drag_indicator",
    // taken from the package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
