/*
 * Holds the confirmation layout's views, which are only a LinearLayout root and a header reached
 * through its nested binding. Both inflate overloads end in bind. bind requires the header id to
 * be present below the root and throws through missing when it is not.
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

/** View binding for the layout fragment_send_comment_confirmation. */
public final class FragmentSendCommentConfirmationBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout;

  private FragmentSendCommentConfirmationBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendCommentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters; the
    // caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendCommentConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root rather than parent. With attachToParent true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_send_comment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendCommentConfirmationBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.header_layout;
    View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
    if (headerLayoutView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerLayoutView);
    // The cast requires a LinearLayout root; any other root type throws ClassCastException.
    return new FragmentSendCommentConfirmationBinding((android.widget.LinearLayout) rootView, headerLayout);
  }

  private static FragmentSendCommentConfirmationBinding missing(View rootView, int id) {
    // The resource name takes the form package:type/entry, so the message names the absent header
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
