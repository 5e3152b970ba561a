/*
 * Wraps a fragment_blueprints layout whose root is a FrameLayout and exposes nothing but that
 * root.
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

/** View binding for the layout fragment_blueprints. */
public final class FragmentBlueprintsBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;



  private FragmentBlueprintsBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlueprintsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlueprintsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params; attaching is done by the addView below, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_blueprints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlueprintsBinding bind(@NonNull View rootView) {

    // No child lookups happen, so the cast is the only check: any view that is not a FrameLayout
    // throws ClassCastException.
    return new FragmentBlueprintsBinding((android.widget.FrameLayout) rootView);
  }

  private static FragmentBlueprintsBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
