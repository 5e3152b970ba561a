/*
 * Holds the views of the place create-and-edit section under a NestedScrollView root: address and
 * tag fields, color and icon lists, a LinearLayout section, two save buttons and a delete button.
 * The class has no bind method of its own. inflate leaves both inflating the layout and building
 * the binding to SectionCreateInflater. The public constructor is the only way shown here to make
 * an instance from views.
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

/** View binding for the layout sheet_create_my_place_section_create (inflated and bound by SectionCreateInflater). */
public final class SheetCreateMyPlaceSectionCreateBinding implements ViewBinding {
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final android.widget.EditText address;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView colorList;

  @NonNull
  public final android.widget.Button deleteHighlightPlaceButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView iconList;

  @NonNull
  public final android.widget.LinearLayout existingPlaceSection;

  @NonNull
  public final android.widget.Button saveHighlightPlaceButton;

  @NonNull
  public final android.widget.Button saveHighlightPlaceButtonShort;

  @NonNull
  public final android.widget.EditText tag;

  public SheetCreateMyPlaceSectionCreateBinding(@NonNull androidx.core.widget.NestedScrollView rootView, @NonNull android.widget.EditText address, @NonNull androidx.recyclerview.widget.RecyclerView colorList, @NonNull android.widget.Button deleteHighlightPlaceButton, @NonNull androidx.recyclerview.widget.RecyclerView iconList, @NonNull android.widget.LinearLayout existingPlaceSection, @NonNull android.widget.Button saveHighlightPlaceButton, @NonNull android.widget.Button saveHighlightPlaceButtonShort, @NonNull android.widget.EditText tag) {
    this.rootView = rootView;
    this.address = address;
    this.colorList = colorList;
    this.deleteHighlightPlaceButton = deleteHighlightPlaceButton;
    this.iconList = iconList;
    this.existingPlaceSection = existingPlaceSection;
    this.saveHighlightPlaceButton = saveHighlightPlaceButton;
    this.saveHighlightPlaceButtonShort = saveHighlightPlaceButtonShort;
    this.tag = tag;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    // The return type is NestedScrollView rather than View, so callers get the scroll container
    // without a cast.
    return rootView;
  }

  @NonNull
  public static SheetCreateMyPlaceSectionCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation, parent handling and the attachToParent choice all belong to
    // SectionCreateInflater. Nothing here checks parent against attachToParent.
    return com.ixvolix.user.createmyplace.ui.SectionCreateInflater.INSTANCE.inflate(inflater, parent, attachToParent);
  }

}
