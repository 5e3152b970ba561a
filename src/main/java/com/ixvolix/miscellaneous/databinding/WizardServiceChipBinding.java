/*
 * Binds a wizard_service_chip layout, a LinearLayout root holding an icon and a label. inflate
 * creates the chip with its parent's layout params but does not attach it, leaving the add to the
 * list. bind resolves the icon, then the label, by id and throws with the resource name of the
 * first one missing.
 */
package com.ixvolix.miscellaneous.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout wizard_service_chip. */
public final class WizardServiceChipBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * This is not a separate child: it holds the root itself, so transportType and getRoot() return
   * the same view.
   */
  @NonNull public final LinearLayout transportType;
  @NonNull public final ImageView icon;
  @NonNull public final TextView label;

  private WizardServiceChipBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.transportType = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates a chip for [parent] without adding it (the list adds it). */
  @NonNull
  public static WizardServiceChipBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Passing the parent with attach false gives the root the parent's layout params without
    // adding it to the parent.
    return bind(inflater.inflate(R.layout.wizard_service_chip, parent, false));
  }

  @NonNull
  public static WizardServiceChipBinding bind(@NonNull View rootView) {
    int id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) return missing(rootView, id);
    id = R.id.label;
    TextView label = ViewBindings.findChildViewById(rootView, id);
    if (label == null) return missing(rootView, id);
    // The root is cast to LinearLayout; a layout with another root type throws ClassCastException
    // here.
    return new WizardServiceChipBinding((LinearLayout) rootView, icon, label);
  }

  private static WizardServiceChipBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
