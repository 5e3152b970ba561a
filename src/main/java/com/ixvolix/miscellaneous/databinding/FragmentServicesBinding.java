/*
 * Binds the services layout, rooted at a LinearLayout, to a header sub-binding, a description
 * text, a RecyclerView and a contact button. inflate builds the tree from
 * R.layout.fragment_services and bind looks up the four children by id, throwing through missing
 * for the first absent one. The private constructor runs only once all four are found.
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

/** View binding for the layout fragment_services. */
public final class FragmentServicesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;

  @NonNull
  public final android.widget.TextView description;

  /**
   * Only the view is exposed; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewServices;

  @NonNull
  public final android.widget.Button contactUsButton;

  private FragmentServicesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull android.widget.TextView description, @NonNull androidx.recyclerview.widget.RecyclerView recyclerViewServices, @NonNull android.widget.Button contactUsButton) {
    this.rootView = rootView;
    this.header = header;
    this.description = description;
    this.recyclerViewServices = recyclerViewServices;
    this.contactUsButton = contactUsButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create the root's layout params; attach stays false so bind
    // receives the root, not the parent, and the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesBinding bind(@NonNull View rootView) {
    // Checks run header, description, recycler_view_services, contact_us_button; a failure stops
    // the sequence and the reused id tells missing which one failed.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.description;
    android.widget.TextView description = ViewBindings.findChildViewById(rootView, id);
    if (description == null) return missing(rootView, id);
    id = R.id.recycler_view_services;
    androidx.recyclerview.widget.RecyclerView recyclerViewServices = ViewBindings.findChildViewById(rootView, id);
    if (recyclerViewServices == null) return missing(rootView, id);
    id = R.id.contact_us_button;
    android.widget.Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
    if (contactUsButton == null) return missing(rootView, id);
    // The cast to LinearLayout happens only after every lookup succeeds and throws
    // ClassCastException for any other root type.
    return new FragmentServicesBinding((android.widget.LinearLayout) rootView, header, description, recyclerViewServices, contactUsButton);
  }

  /**
   * Always throws; getResourceName turns the int id into package:type/entry text, so an absent
   * button yields a message ending in id/contact_us_button.
   */
  private static FragmentServicesBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
