/*
 * Binds the service_group_item layout, a LinearLayout root holding a start_icon ImageView, a
 * group_name TextView, a spinning_arrow AppCompatImageView and a RecyclerView with id
 * recycler_view_operators. Both inflate overloads feed bind, which resolves the four children in
 * that order and only then constructs the instance, so every field is set and non-null. The
 * embedded RecyclerView is exposed directly; its adapter and layout manager are set by whoever
 * holds the binding.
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

/** View binding for the layout service_group_item. */
public final class ServiceGroupItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView startIcon;

  @NonNull
  public final android.widget.TextView groupName;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView spinningArrow;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewOperators;

  private ServiceGroupItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView startIcon, @NonNull android.widget.TextView groupName, @NonNull androidx.appcompat.widget.AppCompatImageView spinningArrow, @NonNull androidx.recyclerview.widget.RecyclerView recyclerViewOperators) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.groupName = groupName;
    this.spinningArrow = spinningArrow;
    this.recyclerViewOperators = recyclerViewOperators;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated layout root rather than parent because attachToRoot is false, so bind
    // searches the item's own tree.
    View root = inflater.inflate(R.layout.service_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceGroupItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.start_icon;
    android.widget.ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
    if (startIcon == null) return missing(rootView, id);
    id = R.id.group_name;
    android.widget.TextView groupName = ViewBindings.findChildViewById(rootView, id);
    if (groupName == null) return missing(rootView, id);
    id = R.id.spinning_arrow;
    androidx.appcompat.widget.AppCompatImageView spinningArrow = ViewBindings.findChildViewById(rootView, id);
    if (spinningArrow == null) return missing(rootView, id);
    id = R.id.recycler_view_operators;
    androidx.recyclerview.widget.RecyclerView recyclerViewOperators = ViewBindings.findChildViewById(rootView, id);
    if (recyclerViewOperators == null) return missing(rootView, id);
    return new ServiceGroupItemBinding((android.widget.LinearLayout) rootView, startIcon, groupName, spinningArrow, recyclerViewOperators);
  }

  private static ServiceGroupItemBinding missing(View rootView, int id) {
    // Declared to return the binding type only so bind can write return missing(...); it never
    // returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
