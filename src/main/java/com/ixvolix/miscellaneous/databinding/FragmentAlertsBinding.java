/*
 * Holds typed references to the alerts layout's views: a header sub-binding, a search field, a
 * filter button and its count text, a tab strip and a view pager under a LinearLayout root.
 * inflate builds the tree from R.layout.fragment_alerts and passes its root to bind, which finds
 * each child by id and either constructs an instance or throws through missing. The constructor is
 * private, so bind is the only way to get one.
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

/** View binding for the layout fragment_alerts. */
public final class FragmentAlertsBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it is given, so a root of another type throws
   * ClassCastException, and only after every child lookup has passed.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;
  @NonNull
  public final android.widget.EditText searchEditText;
  @NonNull
  public final android.widget.ImageView filterButton;
  @NonNull
  public final android.widget.TextView filterCountText;
  @NonNull
  public final com.google.android.material.tabs.TabLayout alertsTabLayout;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 alertsViewPager;

  private FragmentAlertsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull android.widget.EditText searchEditText, @NonNull android.widget.ImageView filterButton, @NonNull android.widget.TextView filterCountText, @NonNull com.google.android.material.tabs.TabLayout alertsTabLayout, @NonNull androidx.viewpager2.widget.ViewPager2 alertsViewPager) {
    this.rootView = rootView;
    this.header = header;
    this.searchEditText = searchEditText;
    this.filterButton = filterButton;
    this.filterCountText = filterCountText;
    this.alertsTabLayout = alertsTabLayout;
    this.alertsViewPager = alertsViewPager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root element are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params; attach stays false
    // so the inflater returns the layout root, not the parent, and attaching happens below. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // id is reset before each lookup so missing reports the exact id that failed; checks run in
    // order and stop at the first absent view.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.search_edit_text;
    android.widget.EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
    if (searchEditText == null) return missing(rootView, id);
    id = R.id.filter_button;
    android.widget.ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
    if (filterButton == null) return missing(rootView, id);
    id = R.id.filter_count_text;
    android.widget.TextView filterCountText = ViewBindings.findChildViewById(rootView, id);
    if (filterCountText == null) return missing(rootView, id);
    id = R.id.alerts_tab_layout;
    com.google.android.material.tabs.TabLayout alertsTabLayout = ViewBindings.findChildViewById(rootView, id);
    if (alertsTabLayout == null) return missing(rootView, id);
    id = R.id.alerts_view_pager;
    androidx.viewpager2.widget.ViewPager2 alertsViewPager = ViewBindings.findChildViewById(rootView, id);
    if (alertsViewPager == null) return missing(rootView, id);
    return new FragmentAlertsBinding((android.widget.LinearLayout) rootView, header, searchEditText, filterButton, filterCountText, alertsTabLayout, alertsViewPager);
  }

  /**
   * Always throws; the return type only lets bind write return missing(...). getResourceName gives
   * the package:type/entry form, so an absent filter button yields a message ending in
   * id/filter_button.
   */
  private static FragmentAlertsBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
