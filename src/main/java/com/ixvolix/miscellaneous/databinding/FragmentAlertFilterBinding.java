/*
 * Holds the fragment_alert_filter layout: a LinearLayout root with an action header, bound through
 * its own nested binding, and a RecyclerView for the filter rows. The header is found by its
 * include id and wrapped by MiscActionHeaderBinding.bind. The list must also be present. Otherwise
 * bind throws a NullPointerException naming the missing id, and the constructor only receives
 * views that were found.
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

/** View binding for the layout fragment_alert_filter. */
public final class FragmentAlertFilterBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscActionHeaderBinding alertFilterHeader;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView filterRecyclerView;

  private FragmentAlertFilterBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscActionHeaderBinding alertFilterHeader, @NonNull androidx.recyclerview.widget.RecyclerView filterRecyclerView) {
    this.rootView = rootView;
    this.alertFilterHeader = alertFilterHeader;
    this.filterRecyclerView = filterRecyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false and attached afterwards, so bind receives this
    // layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertFilterBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.alert_filter_header;
    View alertFilterHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (alertFilterHeaderView == null) return missing(rootView, id);
    // Any exception from the nested bind propagates before filter_recycler_view is looked up.
    com.ixvolix.miscellaneous.databinding.MiscActionHeaderBinding alertFilterHeader = com.ixvolix.miscellaneous.databinding.MiscActionHeaderBinding.bind(alertFilterHeaderView);
    id = R.id.filter_recycler_view;
    androidx.recyclerview.widget.RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (filterRecyclerView == null) return missing(rootView, id);
    // The cast throws ClassCastException if the bound root is not a LinearLayout.
    return new FragmentAlertFilterBinding((android.widget.LinearLayout) rootView, alertFilterHeader, filterRecyclerView);
  }

  /**
   * Always throws. bind's return statement only lets the call sit where a binding is expected.
   */
  private static FragmentAlertFilterBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
