/*
 * Binds the wizard_header layout's root LinearLayout, its page count text and its close button to
 * typed fields. Both inflate overloads build the views from the layout and hand the root to bind,
 * which looks up each required child by id and throws with the missing id's resource name if one
 * is absent.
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

/** View binding for the layout wizard_header. */
public final class WizardHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView pageCount;
  @NonNull
  public final android.widget.ImageView closeButton;

  private WizardHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView pageCount, @NonNull android.widget.ImageView closeButton) {
    this.rootView = rootView;
    this.pageCount = pageCount;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes from the XML are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps root as the inflated
    // layout's own root. With attach true, inflate would return the parent instead, and bind could
    // not cast it to LinearLayout.
    View root = inflater.inflate(R.layout.wizard_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardHeaderBinding bind(@NonNull View rootView) {
    // Children are resolved in order, and the first one absent stops the binding.
    int id;
    id = R.id.page_count;
    android.widget.TextView pageCount = ViewBindings.findChildViewById(rootView, id);
    if (pageCount == null) return missing(rootView, id);
    id = R.id.close_button;
    android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) return missing(rootView, id);
    // The cast relies on the layout's root being a LinearLayout; any other root type throws
    // ClassCastException here.
    return new WizardHeaderBinding((android.widget.LinearLayout) rootView, pageCount, closeButton);
  }

  private static WizardHeaderBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time reports the id as its full resource name, such as
    // package:id/page_count, instead of letting a null surface later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
