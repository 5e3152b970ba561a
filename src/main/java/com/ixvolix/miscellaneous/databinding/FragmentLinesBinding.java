/*
 * Binds the lines layout, rooted at a LinearLayout, to a header sub-binding, a search field, a tab
 * strip and a view pager. inflate builds the tree from R.layout.fragment_lines and bind resolves
 * the four children by id, throwing through missing for the first one it cannot find. The private
 * constructor is reached only after all four lookups succeed.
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

/** View binding for the layout fragment_lines. */
public final class FragmentLinesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Found under R.id.pride_tix_header rather than R.id.header, the id the header fields of the
   * neighbouring bindings are looked up by.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding prideTixHeader;
  @NonNull
  public final android.widget.EditText searchEditText;
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  private FragmentLinesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding prideTixHeader, @NonNull android.widget.EditText searchEditText, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull androidx.viewpager2.widget.ViewPager2 pager) {
    this.rootView = rootView;
    this.prideTixHeader = prideTixHeader;
    this.searchEditText = searchEditText;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the explicit addView attaches, so bind still gets the
    // layout root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinesBinding bind(@NonNull View rootView) {
    // search_edit_text is checked before tab_layout, so if both were absent the message would name
    // search_edit_text; the reused id always holds the id being checked.
    int id;
    id = R.id.pride_tix_header;
    View prideTixHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (prideTixHeaderView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding prideTixHeader = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(prideTixHeaderView);
    id = R.id.search_edit_text;
    android.widget.EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
    if (searchEditText == null) return missing(rootView, id);
    id = R.id.tab_layout;
    com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
    if (tabLayout == null) return missing(rootView, id);
    id = R.id.pager;
    androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
    if (pager == null) return missing(rootView, id);
    // The cast comes last and throws ClassCastException when the root is not a LinearLayout.
    return new FragmentLinesBinding((android.widget.LinearLayout) rootView, prideTixHeader, searchEditText, tabLayout, pager);
  }

  /**
   * Always throws; the name comes from getResourceName in package:type/entry form.
   */
  private static FragmentLinesBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
