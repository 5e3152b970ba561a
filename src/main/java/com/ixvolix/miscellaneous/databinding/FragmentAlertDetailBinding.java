/*
 * Holds the fragment_alert_detail layout: a LinearLayout root that combines a header, a transport
 * line item and a stop item, each with its own nested binding, plus a RecyclerView. bind finds
 * each included view by its include id and then hands it to that layout's bind. Either the first
 * absent view raises a NullPointerException naming its id, or an exception propagates from a
 * nested bind. Only when every part binds is the object built.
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

/** View binding for the layout fragment_alert_detail. */
public final class FragmentAlertDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding alertDetailHeader;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.AlertLineItemBinding transportItem;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.StopItemBinding stopItem;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView alertRecyclerView;

  private FragmentAlertDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding alertDetailHeader, @NonNull com.ixvolix.miscellaneous.databinding.AlertLineItemBinding transportItem, @NonNull com.ixvolix.miscellaneous.databinding.StopItemBinding stopItem, @NonNull androidx.recyclerview.widget.RecyclerView alertRecyclerView) {
    this.rootView = rootView;
    this.alertDetailHeader = alertDetailHeader;
    this.transportItem = transportItem;
    this.stopItem = stopItem;
    this.alertRecyclerView = alertRecyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout's root, then adds it to parent when
    // asked. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertDetailBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.alert_detail_header;
    // Each include is found by its outer id. Its nested bind then checks the views inside it
    // before the next include is looked up.
    View alertDetailHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (alertDetailHeaderView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding alertDetailHeader = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(alertDetailHeaderView);
    id = R.id.transport_item;
    View transportItemView = ViewBindings.findChildViewById(rootView, id);
    if (transportItemView == null) return missing(rootView, id);
    // transport_item is bound with the same AlertLineItemBinding used for alert_line_item, so its
    // icon and title are required here as well.
    com.ixvolix.miscellaneous.databinding.AlertLineItemBinding transportItem = com.ixvolix.miscellaneous.databinding.AlertLineItemBinding.bind(transportItemView);
    id = R.id.stop_item;
    View stopItemView = ViewBindings.findChildViewById(rootView, id);
    if (stopItemView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.StopItemBinding stopItem = com.ixvolix.miscellaneous.databinding.StopItemBinding.bind(stopItemView);
    id = R.id.alert_recycler_view;
    androidx.recyclerview.widget.RecyclerView alertRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (alertRecyclerView == null) return missing(rootView, id);
    // The cast requires a LinearLayout root.
    return new FragmentAlertDetailBinding((android.widget.LinearLayout) rootView, alertDetailHeader, transportItem, stopItem, alertRecyclerView);
  }

  /**
   * Always throws. The message carries the resource name of the missing id.
   */
  private static FragmentAlertDetailBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
