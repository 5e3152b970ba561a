/*
 * Gives typed access to the place creation sheet's base layout: a title text view and a frame
 * layout. inflate loads sheet_create_my_place_base and passes the root to bind. bind looks up both
 * children in turn and reports the first absent one through missing.
 */
package com.ixvolix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout sheet_create_my_place_base. */
public final class BottomSheetCreateMyPlaceBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView title;

  /**
   * The field is named container, but it is bound from the view with id content.
   */
  @NonNull
  public final android.widget.FrameLayout container;

  private BottomSheetCreateMyPlaceBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.FrameLayout container) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCreateMyPlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_create_my_place_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCreateMyPlaceBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.title;
    android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
    // missing never returns normally; its return type only lets bind exit in one statement.
    if (title == null) return missing(rootView, id);
    id = R.id.content;
    android.widget.FrameLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) return missing(rootView, id);
    // Both children have been found by this point; the root itself must be a LinearLayout or this
    // cast throws ClassCastException.
    return new BottomSheetCreateMyPlaceBinding((android.widget.LinearLayout) rootView, title, container);
  }

  /**
   * Always throws a NullPointerException naming the id's resource. For example, an absent title
   * view gives a message ending in id/title.
   */
  private static BottomSheetCreateMyPlaceBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
