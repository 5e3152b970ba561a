/*
 * Holds typed references to the alert_line_item layout: a LinearLayout root, a nested line icon
 * and a title text view. The icon is found as a plain View by the include's id and then wrapped by
 * LineIconBinding.bind. If that view or the title is missing, bind throws a NullPointerException
 * naming the missing id.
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

/** View binding for the layout alert_line_item. */
public final class AlertLineItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.LineIconBinding startIcon;
  @NonNull
  public final android.widget.TextView alertLineItemTitle;

  private AlertLineItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.LineIconBinding startIcon, @NonNull android.widget.TextView alertLineItemTitle) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.alertLineItemTitle = alertLineItemTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root, so bind receives the LinearLayout itself.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLineItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.start_icon;
    // Any exception from LineIconBinding.bind propagates here, before the title is looked up.
    View startIconView = ViewBindings.findChildViewById(rootView, id);
    if (startIconView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.LineIconBinding startIcon = com.ixvolix.miscellaneous.databinding.LineIconBinding.bind(startIconView);
    id = R.id.alert_line_item_title;
    android.widget.TextView alertLineItemTitle = ViewBindings.findChildViewById(rootView, id);
    if (alertLineItemTitle == null) return missing(rootView, id);
    // The cast to LinearLayout throws if the view passed to bind has another root type.
    return new AlertLineItemBinding((android.widget.LinearLayout) rootView, startIcon, alertLineItemTitle);
  }

  /**
   * Always throws. It names the id through getResourceName.
   */
  private static AlertLineItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
