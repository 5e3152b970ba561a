/*
 * Binds the service_item layout: a LinearLayout root with a lead_icon ImageView, an operator_card
 * LinearLayout and three TextViews for operator name, description and last fetch. inflate produces
 * the view tree, and bind resolves all five children in declaration order before the private
 * constructor stores them, so an instance always holds all five non-null. The first id not found
 * under the root stops binding with a NullPointerException that names it.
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

/** View binding for the layout service_item. */
public final class ServiceItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView leadIcon;

  @NonNull
  public final android.widget.LinearLayout operatorCard;

  @NonNull
  public final android.widget.TextView operatorName;

  @NonNull
  public final android.widget.TextView operatorDescription;

  @NonNull
  public final android.widget.TextView operatorLastFetch;

  private ServiceItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView leadIcon, @NonNull android.widget.LinearLayout operatorCard, @NonNull android.widget.TextView operatorName, @NonNull android.widget.TextView operatorDescription, @NonNull android.widget.TextView operatorLastFetch) {
    this.rootView = rootView;
    this.leadIcon = leadIcon;
    this.operatorCard = operatorCard;
    this.operatorName = operatorName;
    this.operatorDescription = operatorDescription;
    this.operatorLastFetch = operatorLastFetch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.lead_icon;
    android.widget.ImageView leadIcon = ViewBindings.findChildViewById(rootView, id);
    if (leadIcon == null) return missing(rootView, id);
    id = R.id.operator_card;
    // operator_card is itself a LinearLayout, but the three TextViews are looked up from rootView,
    // so they are found whether or not they sit inside that card.
    android.widget.LinearLayout operatorCard = ViewBindings.findChildViewById(rootView, id);
    if (operatorCard == null) return missing(rootView, id);
    id = R.id.operator_name;
    android.widget.TextView operatorName = ViewBindings.findChildViewById(rootView, id);
    if (operatorName == null) return missing(rootView, id);
    id = R.id.operator_description;
    android.widget.TextView operatorDescription = ViewBindings.findChildViewById(rootView, id);
    if (operatorDescription == null) return missing(rootView, id);
    id = R.id.operator_last_fetch;
    android.widget.TextView operatorLastFetch = ViewBindings.findChildViewById(rootView, id);
    if (operatorLastFetch == null) return missing(rootView, id);
    return new ServiceItemBinding((android.widget.LinearLayout) rootView, leadIcon, operatorCard, operatorName, operatorDescription, operatorLastFetch);
  }

  private static ServiceItemBinding missing(View rootView, int id) {
    // The thrown message carries the resource name rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
