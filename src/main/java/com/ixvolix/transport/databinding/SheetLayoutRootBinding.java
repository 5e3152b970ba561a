/*
 * Gives typed access to the root sheet's single list. bind needs only service_recycler_view, so it
 * uses no labelled block. A found list returns at once, and anything else falls through to the
 * exception.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/** Binding of layout sheet_layout_root: the root sheet's grid of transport modes. */
public final class SheetLayoutRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView serviceRecyclerView;

  private SheetLayoutRootBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView serviceRecyclerView) {
    this.rootView = rootView;
    this.serviceRecyclerView = serviceRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetLayoutRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_layout_root, parent, false);
    // A null parent skips the add even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLayoutRootBinding bind(@NonNull View rootView) {
    int id = R.id.service_recycler_view;
    RecyclerView serviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (serviceRecyclerView != null) {
      // The root is cast to LinearLayout here, so a root of another type fails with
      // ClassCastException even when the list is present.
      return new SheetLayoutRootBinding((LinearLayout) rootView, serviceRecyclerView);
    }
    // Reached only when the list is absent; the message then ends in id/service_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
