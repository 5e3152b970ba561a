/*
 * Binds the misc_action_header layout, a LinearLayout root holding a back_button ImageView, a
 * header_title TextView and an action_button Button. inflate creates the tree, and bind resolves
 * the three children in that order before calling the private constructor, so each public field is
 * set once and is never null. The first child not found ends binding with a NullPointerException
 * that names its resource.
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

/** View binding for the layout misc_action_header. */
public final class MiscActionHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView backButton;
  @NonNull
  public final android.widget.TextView headerTitle;
  @NonNull
  public final android.widget.Button actionButton;

  private MiscActionHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backButton, @NonNull android.widget.TextView headerTitle, @NonNull android.widget.Button actionButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerTitle = headerTitle;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiscActionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiscActionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.misc_action_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiscActionHeaderBinding bind(@NonNull View rootView) {
    // Reused for each lookup so that missing always receives the id of the view that was just not
    // found.
    int id;
    id = R.id.back_button;
    android.widget.ImageView backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton == null) return missing(rootView, id);
    id = R.id.header_title;
    android.widget.TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
    if (headerTitle == null) return missing(rootView, id);
    id = R.id.action_button;
    android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
    if (actionButton == null) return missing(rootView, id);
    return new MiscActionHeaderBinding((android.widget.LinearLayout) rootView, backButton, headerTitle, actionButton);
  }

  private static MiscActionHeaderBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
