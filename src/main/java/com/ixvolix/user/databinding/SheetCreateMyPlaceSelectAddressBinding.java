/*
 * Finds and holds the views of the choose-on-the-map section under a LinearLayout root: an address
 * pin image, a text view for the selected address, a progress bar and a button. inflate builds the
 * view tree and passes its root to bind. bind looks up the four ids in order and builds the
 * binding only when all are present. The first absent id ends the lookup through missing, which
 * throws NullPointerException naming it.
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

/** View binding for the layout sheet_create_my_place_select_address. */
public final class SheetCreateMyPlaceSelectAddressBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView addressPin;

  @NonNull
  public final android.widget.TextView selectedAddress;

  @NonNull
  public final android.widget.ProgressBar addressProgressbar;

  @NonNull
  public final android.widget.Button selectMapAddressButton;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private SheetCreateMyPlaceSelectAddressBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView addressPin, @NonNull android.widget.TextView selectedAddress, @NonNull android.widget.ProgressBar addressProgressbar, @NonNull android.widget.Button selectMapAddressButton) {
    this.rootView = rootView;
    this.addressPin = addressPin;
    this.selectedAddress = selectedAddress;
    this.addressProgressbar = addressProgressbar;
    this.selectMapAddressButton = selectMapAddressButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCreateMyPlaceSelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the section's own root rather than parent, while a non-null parent
    // still provides layout parameters. With attachToParent true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sheet_create_my_place_select_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCreateMyPlaceSelectAddressBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.address_pin;
    // findChildViewById is generic over its return type, so no explicit cast is written. A view
    // with this id but of another class throws ClassCastException at the assignment. The root
    // itself is never matched.
    androidx.appcompat.widget.AppCompatImageView addressPin = ViewBindings.findChildViewById(rootView, id);
    if (addressPin == null) return missing(rootView, id);
    id = R.id.selected_address;
    android.widget.TextView selectedAddress = ViewBindings.findChildViewById(rootView, id);
    if (selectedAddress == null) return missing(rootView, id);
    id = R.id.address_progressbar;
    android.widget.ProgressBar addressProgressbar = ViewBindings.findChildViewById(rootView, id);
    if (addressProgressbar == null) return missing(rootView, id);
    id = R.id.select_map_address_button;
    android.widget.Button selectMapAddressButton = ViewBindings.findChildViewById(rootView, id);
    if (selectMapAddressButton == null) return missing(rootView, id);
    // The cast requires a LinearLayout root; any other root type throws ClassCastException.
    return new SheetCreateMyPlaceSelectAddressBinding((android.widget.LinearLayout) rootView, addressPin, selectedAddress, addressProgressbar, selectMapAddressButton);
  }

  private static SheetCreateMyPlaceSelectAddressBinding missing(View rootView, int id) {
    // getResourceName gives the package:type/entry form. For example, an absent
    // address_progressbar produces a message ending in ":id/address_progressbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
