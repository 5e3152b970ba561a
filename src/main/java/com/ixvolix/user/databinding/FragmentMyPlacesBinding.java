/*
 * Finds and holds the views of the My places layout: a header reached through its own nested
 * binding, a RecyclerView of places, and rearrange and save buttons. inflate builds the view tree
 * and passes its root to bind. bind looks up each id in a fixed order and builds the binding only
 * when all four are present. The first id that is absent stops the lookup through missing, which
 * throws.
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

/** View binding for the layout fragment_my_places. */
public final class FragmentMyPlacesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView placesList;

  @NonNull
  public final android.widget.Button rearrangeButton;

  @NonNull
  public final android.widget.Button saveButton;

  private FragmentMyPlacesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull androidx.recyclerview.widget.RecyclerView placesList, @NonNull android.widget.Button rearrangeButton, @NonNull android.widget.Button saveButton) {
    this.rootView = rootView;
    this.header = header;
    this.placesList = placesList;
    this.rearrangeButton = rearrangeButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPlacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root rather than parent, and bind needs that root.
    // A non-null parent still lends its layout parameters. With attachToParent true, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPlacesBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the root's descendants but never the root itself. It
    // returns null when no descendant has the id, or when rootView is not a ViewGroup.
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    // The header is found as a plain View and passed to MiscHeaderBinding.bind. The screen then
    // reaches the header's inner views through that nested binding, not through fields of this
    // class.
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.places_list;
    androidx.recyclerview.widget.RecyclerView placesList = ViewBindings.findChildViewById(rootView, id);
    if (placesList == null) return missing(rootView, id);
    id = R.id.rearrange_button;
    android.widget.Button rearrangeButton = ViewBindings.findChildViewById(rootView, id);
    if (rearrangeButton == null) return missing(rootView, id);
    id = R.id.save_button;
    android.widget.Button saveButton = ViewBindings.findChildViewById(rootView, id);
    if (saveButton == null) return missing(rootView, id);
    // The cast requires the layout's root to be a LinearLayout; a root of any other type throws
    // ClassCastException here.
    return new FragmentMyPlacesBinding((android.widget.LinearLayout) rootView, header, placesList, rearrangeButton, saveButton);
  }

  private static FragmentMyPlacesBinding missing(View rootView, int id) {
    // getResourceName turns the number into the id's full name, of the form package:type/entry.
    // The exception message therefore names the absent view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
