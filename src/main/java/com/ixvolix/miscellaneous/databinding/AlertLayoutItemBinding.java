/*
 * Holds typed references to the views of the alert_layout_item layout, whose root is a
 * LinearLayout. Callers either inflate the layout through inflate or pass an existing view to
 * bind. bind looks up each required child by id. If one is absent, it throws a
 * NullPointerException that names the resource, so the constructor only ever receives non-null
 * views.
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

/** View binding for the layout alert_layout_item. */
public final class AlertLayoutItemBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout after the child lookups. Binding a view with another
   * root type throws ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView alertTypeImage;
  @NonNull
  public final android.widget.TextView alertTitle;
  @NonNull
  public final android.widget.TextView newTag;
  @NonNull
  public final android.widget.TextView alertSubtitle;
  @NonNull
  public final android.widget.TextView alertDateRage;
  @NonNull
  public final android.widget.TextView alertDescription;
  @NonNull
  public final android.widget.TextView alertMoreLink;

  private AlertLayoutItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView alertTypeImage, @NonNull android.widget.TextView alertTitle, @NonNull android.widget.TextView newTag, @NonNull android.widget.TextView alertSubtitle, @NonNull android.widget.TextView alertDateRage, @NonNull android.widget.TextView alertDescription, @NonNull android.widget.TextView alertMoreLink) {
    this.rootView = rootView;
    this.alertTypeImage = alertTypeImage;
    this.alertTitle = alertTitle;
    this.newTag = newTag;
    this.alertSubtitle = alertSubtitle;
    this.alertDateRage = alertDateRage;
    this.alertDescription = alertDescription;
    this.alertMoreLink = alertMoreLink;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached, and no parent is available to build layout params
   * for it.
   */
  @NonNull
  public static AlertLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLayoutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root afterwards, so bind receives the
    // layout's own root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.alert_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLayoutItemBinding bind(@NonNull View rootView) {
    // id is set again before each lookup, so missing reports the exact id that failed.
    int id;
    id = R.id.alert_type_image;
    // The lookups run in a fixed order and stop at the first absent view. The views after it are
    // not checked.
    android.widget.ImageView alertTypeImage = ViewBindings.findChildViewById(rootView, id);
    if (alertTypeImage == null) return missing(rootView, id);
    id = R.id.alert_title;
    android.widget.TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
    if (alertTitle == null) return missing(rootView, id);
    id = R.id.new_tag;
    android.widget.TextView newTag = ViewBindings.findChildViewById(rootView, id);
    if (newTag == null) return missing(rootView, id);
    id = R.id.alert_subtitle;
    android.widget.TextView alertSubtitle = ViewBindings.findChildViewById(rootView, id);
    if (alertSubtitle == null) return missing(rootView, id);
    id = R.id.alert_date_rage;
    android.widget.TextView alertDateRage = ViewBindings.findChildViewById(rootView, id);
    if (alertDateRage == null) return missing(rootView, id);
    id = R.id.alert_description;
    android.widget.TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
    if (alertDescription == null) return missing(rootView, id);
    id = R.id.alert_more_link;
    android.widget.TextView alertMoreLink = ViewBindings.findChildViewById(rootView, id);
    if (alertMoreLink == null) return missing(rootView, id);
    return new AlertLayoutItemBinding((android.widget.LinearLayout) rootView, alertTypeImage, alertTitle, newTag, alertSubtitle, alertDateRage, alertDescription, alertMoreLink);
  }

  /**
   * The return type lets bind write return missing(...), but this method always throws.
   * getResourceName gives a name of the form package:id/entry for the message.
   */
  private static AlertLayoutItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
