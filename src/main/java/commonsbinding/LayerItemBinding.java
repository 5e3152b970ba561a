/*
 * Binds one map layer row from a view that is already inflated. bind looks up the icon, title and
 * switch by id under the given root, then keeps them, with the root cast to LinearLayout, in final
 * fields for callers to read and set.
 */
package commonsbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of layer_item: one map layer row with icon, title and toggle.
 */
public final class LayerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView transportTypeIcon;

  @NonNull
  public final AppCompatTextView transportTypeTitle;

  @NonNull
  public final SwitchMaterial transportTypeChecked;

  public LayerItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView transportTypeIcon,
      @NonNull final AppCompatTextView transportTypeTitle,
      @NonNull final SwitchMaterial transportTypeChecked) {
    this.rootView = rootView;
    this.transportTypeIcon = transportTypeIcon;
    this.transportTypeTitle = transportTypeTitle;
    this.transportTypeChecked = transportTypeChecked;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order icon, title, switch. id is reassigned before each one, so when a
   * lookup returns null the exception names that view, the first missing one, and later views are
   * not searched.
   */
  @NonNull
  public static LayerItemBinding bind(@NonNull final View rootView) {
    int id = R.id.transport_type_icon;
    final AppCompatImageView transportTypeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (transportTypeIcon != null) {
      id = R.id.transport_type_title;
      final AppCompatTextView transportTypeTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (transportTypeTitle != null) {
        id = R.id.transport_type_checked;
        final SwitchMaterial transportTypeChecked = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
        if (transportTypeChecked != null) {
          // Reached only when all three views exist; a root that is not a LinearLayout fails here
          // with ClassCastException.
          return new LayerItemBinding((LinearLayout) rootView, transportTypeIcon, transportTypeTitle,
              transportTypeChecked);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
