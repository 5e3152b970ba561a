/*
 * Gives typed access to the home screen's views: the map, its overlay, the floating buttons, the
 * info image and the bottom sheet, whose own views come through a nested HomeBottomSheetBinding.
 * Both inflate methods end in bind. bind checks each required view in a fixed order and throws
 * with the resource name of the first one absent. The open-app button is the exception: the
 * constructor finds it from the root, and bind does not require it. The root must be a
 * CoordinatorLayout.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.MapView;

/**
 * Binding of fragment_home: the map, the buttons over it and the bottom sheet.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HomeBottomSheetBinding bottomSheet;

  @NonNull
  public final FloatingActionButton drawerButton;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final FloatingActionButton layersButton;

  @NonNull
  public final FloatingActionButton legendCyclingButton;

  @NonNull
  public final FloatingActionButton locationButton;

  @NonNull
  public final MapView map;

  @NonNull
  public final FrameLayout mapOverlayLayout;

  @NonNull
  public final LinearLayout movingButtonsLayout;

  @NonNull
  public final FloatingActionButton obtatiaButton;

  @NonNull
  public final FloatingActionButton specificLayerButton;

  @NonNull
  public final MaterialButton openAppButton;

  /**
   * Stores the views that bind found, and last of all looks up openAppButton under the root.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HomeBottomSheetBinding bottomSheet, @NonNull FloatingActionButton drawerButton,
      @NonNull FloatingActionButton layersButton, @NonNull FloatingActionButton locationButton,
      @NonNull MapView map, @NonNull FrameLayout mapOverlayLayout,
      @NonNull LinearLayout movingButtonsLayout, @NonNull FloatingActionButton obtatiaButton,
      @NonNull FloatingActionButton specificLayerButton, @NonNull ImageView infoImage,
      @NonNull FloatingActionButton legendCyclingButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.drawerButton = drawerButton;
    this.layersButton = layersButton;
    this.locationButton = locationButton;
    this.map = map;
    this.mapOverlayLayout = mapOverlayLayout;
    this.movingButtonsLayout = movingButtonsLayout;
    this.obtatiaButton = obtatiaButton;
    this.specificLayerButton = specificLayerButton;
    this.infoImage = infoImage;
    this.legendCyclingButton = legendCyclingButton;
    this.openAppButton = rootView.findViewById(R.id.open_app_button);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent set to false, so the returned view is the layout's own root,
    // which bind needs. Attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id of the first missing view for the
    // message after the block.
    missingId: {
      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested binding checks the sheet's own children straight away, before any of this
      // layout's remaining views.
      HomeBottomSheetBinding binding_bottomSheet = HomeBottomSheetBinding.bind(bottomSheet);

      // The remaining views are checked in this order, which decides which id is named when
      // several are missing.
      id = R.id.drawer_button;
      FloatingActionButton drawerButton = ViewBindings.findChildViewById(rootView, id);
      if (drawerButton == null) {
        break missingId;
      }

      id = R.id.layers_button;
      FloatingActionButton layersButton = ViewBindings.findChildViewById(rootView, id);
      if (layersButton == null) {
        break missingId;
      }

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

      id = R.id.map_overlay_layout;
      FrameLayout mapOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayLayout == null) {
        break missingId;
      }

      id = R.id.moving_buttons_layout;
      LinearLayout movingButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (movingButtonsLayout == null) {
        break missingId;
      }

      id = R.id.obtatia_button;
      FloatingActionButton obtatiaButton = ViewBindings.findChildViewById(rootView, id);
      if (obtatiaButton == null) {
        break missingId;
      }

      id = R.id.specific_layer_button;
      FloatingActionButton specificLayerButton = ViewBindings.findChildViewById(rootView, id);
      if (specificLayerButton == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.legend_cycling_button;
      FloatingActionButton legendCyclingButton = ViewBindings.findChildViewById(rootView, id);
      if (legendCyclingButton == null) {
        break missingId;
      }

      // The constructor takes the views in its own parameter order, which differs from the lookup
      // order. The cast fails if the root is not a CoordinatorLayout.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, binding_bottomSheet,
          drawerButton, layersButton, locationButton, map, mapOverlayLayout, movingButtonsLayout,
          obtatiaButton, specificLayerButton, infoImage, legendCyclingButton);
    }
    // getResourceName gives the id in its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
