/*
 * Gives typed access to an access marker's info window and its two text views. inflate loads
 * layout_info_window_access without attaching it, optionally adds it to the parent, then passes it
 * to bind. bind finds access_title and access_type under the root and casts the root to
 * CustomInfoWindowView, so the layout's root must be that type.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;
import com.ixvolix.map.wrapper.ui.CustomInfoWindowView;

/**
 * Binding of layout_info_window_access as the full stop screen reads it: an access marker's window with the
 * access's name (the layout's title text) and its type.
 */
public final class LayoutInfoWindowAccessBinding implements ViewBinding {
  @NonNull
  private final CustomInfoWindowView rootView;

  @NonNull
  public final AppCompatTextView accessName;

  @NonNull
  public final AppCompatTextView accessType;

  private LayoutInfoWindowAccessBinding(@NonNull CustomInfoWindowView rootView,
      @NonNull AppCompatTextView accessName, @NonNull AppCompatTextView accessType) {
    this.rootView = rootView;
    this.accessName = accessName;
    this.accessType = accessType;
  }

  @Override
  @NonNull
  public CustomInfoWindowView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, which is what bind casts.
    View root = inflater.inflate(R.layout.layout_info_window_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowAccessBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding whichever of access_title and
    // access_type was not found first.
    missingId: {
      id = R.id.access_title;
      // The name field is filled from the view whose id is access_title; the binding has no
      // separate name id.
      AppCompatTextView accessName = ViewBindings.findChildViewById(rootView, id);
      if (accessName == null) {
        break missingId;
      }

      id = R.id.access_type;
      AppCompatTextView accessType = ViewBindings.findChildViewById(rootView, id);
      if (accessType == null) {
        break missingId;
      }

      return new LayoutInfoWindowAccessBinding((CustomInfoWindowView) rootView, accessName, accessType);
    }
    // Reached only through a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
