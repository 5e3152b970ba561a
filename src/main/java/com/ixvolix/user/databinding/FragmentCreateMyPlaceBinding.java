/*
 * Holds the views of the place screen's layout: a CoordinatorLayout root with a nested
 * bottom-sheet binding, a close button, a location button, a map, a LinearLayout of buttons and a
 * selection pin. Both inflate and bind hand the work of finding these views to
 * CreateMyPlaceBinder. Apart from the public constructor, every instance therefore comes from that
 * object.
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

/** View binding for the layout fragment_create_my_place (bound by CreateMyPlaceBinder). */
public final class FragmentCreateMyPlaceBinding implements ViewBinding {
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final binding.BottomSheetBinding bottomSheet;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton closeButton;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton locationButton;

  @NonNull
  public final com.ixvolix.map.wrapper.ui.MapView map;

  @NonNull
  public final android.widget.LinearLayout movingButtonsLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView selectionPin;

  /**
   * Public, so code outside this class can build the binding from views it has already found. Each
   * argument is stored as given, and nothing here looks a view up or checks it.
   */
  public FragmentCreateMyPlaceBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView, @NonNull binding.BottomSheetBinding bottomSheet, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton closeButton, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton locationButton, @NonNull com.ixvolix.map.wrapper.ui.MapView map, @NonNull android.widget.LinearLayout movingButtonsLayout, @NonNull androidx.appcompat.widget.AppCompatImageView selectionPin) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.closeButton = closeButton;
    this.locationButton = locationButton;
    this.map = map;
    this.movingButtonsLayout = movingButtonsLayout;
    this.selectionPin = selectionPin;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMyPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which is what
    // bind needs. A non-null parent still supplies the root's layout parameters. Attaching is then
    // done by hand, so parent must not be null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_my_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMyPlaceBinding bind(@NonNull View rootView) {
    // Everything about finding views and creating the binding happens in CreateMyPlaceBinder, so
    // this method adds no null checks and no casts of its own.
    return com.ixvolix.user.createmyplace.ui.CreateMyPlaceBinder.INSTANCE.bind(rootView);
  }
}
