/*
 * Wraps the taxi stop screen's inflated layout and holds typed references to its map, its two
 * floating buttons and the nested sheet binding. inflate loads the layout and hands the root to
 * bind, which looks up each required child by id and builds the binding only once all of them are
 * found. A caller that already has the view tree can call bind directly. The fields are final, so
 * a binding always reflects the view tree it was built from.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.MapView;

/**
 * Binding of fragment_taxi_stop_detail: the taxi stop screen's map, its back and location buttons and the
 * stop's sheet.
 */
public final class FragmentTaxiStopDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton backButton;

  @NonNull
  public final HomeBottomSheetBinding bottomSheet;

  @NonNull
  public final FloatingActionButton locationButton;

  @NonNull
  public final MapView map;

  /**
   * Private, so instances only come from bind, which has already found every view passed in.
   */
  private FragmentTaxiStopDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton backButton, @NonNull HomeBottomSheetBinding bottomSheet,
      @NonNull FloatingActionButton locationButton, @NonNull MapView map) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomSheet = bottomSheet;
    this.locationButton = locationButton;
    this.map = map;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxiStopDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxiStopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the call returns the layout's own root rather than the
    // parent. Adding the root to the parent happens separately, after inflation.
    View root = inflater.inflate(R.layout.fragment_taxi_stop_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxiStopDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found. Lookups
    // run in the order back button, sheet, location button, map.
    missingId: {
      id = R.id.back_button;
      FloatingActionButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The sheet's own bind casts the found view to its container type. A bottom_sheet view of
      // another class therefore fails here with a ClassCastException, not with a missing-id error.
      HomeBottomSheetBinding binding_bottomSheet = HomeBottomSheetBinding.bind(bottomSheet);

      id = R.id.location_button;
      FloatingActionButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      return new FragmentTaxiStopDetailBinding((CoordinatorLayout) rootView, backButton,
          binding_bottomSheet, locationButton, map);
    }
    // getResourceName gives the id in package:type/entry form. For example, a tree with no map
    // view yields a message ending in id/map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
