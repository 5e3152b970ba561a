/*
 * Binds the line_icon layout: a FrameLayout root holding an AppCompatImageView with id image. It
 * is used on its own through inflate and also as the nested binding that TransportLineItemBinding
 * builds from an included view, so bind must accept any view whose tree matches.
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

/** View binding for the layout line_icon. */
public final class LineIconBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView image;

  private LineIconBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineIconBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.image;
    androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) return missing(rootView, id);
    return new LineIconBinding((android.widget.FrameLayout) rootView, image);
  }

  private static LineIconBinding missing(View rootView, int id) {
    // Always throws rather than returning; the return type only lets bind end with return
    // missing(...).
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
