/*
 * Binds the stop_station_item layout into a LinearLayout root, a stop_icon ImageView and two
 * TextViews with ids title and code. inflate builds the tree, and bind checks stop_icon, title and
 * code in that order, building the instance only after all three are found; a missing one ends
 * binding with a NullPointerException from missing.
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

/** View binding for the layout stop_station_item. */
public final class StopItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView stopIcon;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView code;

  private StopItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView stopIcon, @NonNull android.widget.TextView title, @NonNull android.widget.TextView code) {
    this.rootView = rootView;
    this.stopIcon = stopIcon;
    this.title = title;
    this.code = code;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stop_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopItemBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.stop_icon;
    android.widget.ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
    if (stopIcon == null) return missing(rootView, id);
    id = R.id.title;
    android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    id = R.id.code;
    android.widget.TextView code = ViewBindings.findChildViewById(rootView, id);
    if (code == null) return missing(rootView, id);
    // rootView must be the LinearLayout root of the layout; a different view type throws
    // ClassCastException here, after all lookups have succeeded.
    return new StopItemBinding((android.widget.LinearLayout) rootView, stopIcon, title, code);
  }

  private static StopItemBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
