/*
 * Binds the mobility layout, rooted at a LinearLayout, to a header and three item rows, each
 * wrapped in a sub-binding. inflate builds the tree from R.layout.fragment_mobility, then bind
 * finds the four children by id in the order header, contact_amb, rate_us, share_the_app, wrapping
 * each as found. An absent id ends binding through the exception thrown by missing, so no instance
 * exists with an unset field.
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

/** View binding for the layout fragment_mobility. */
public final class FragmentMobilityBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;
  /**
   * contactAmb is a MiscItemBinding while rateUs and shareTheApp are MiscLinkItemBinding, so the
   * rows expose different sub-binding types.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding contactAmb;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding rateUs;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding shareTheApp;

  private FragmentMobilityBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding contactAmb, @NonNull com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding rateUs, @NonNull com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding shareTheApp) {
    this.rootView = rootView;
    this.header = header;
    this.contactAmb = contactAmb;
    this.rateUs = rateUs;
    this.shareTheApp = shareTheApp;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobilityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: root layout params from the XML are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach stays false so the inflater returns this
    // layout's root, which bind needs, and addView attaches it when asked, requiring a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_mobility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobilityBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so missing always names the id that failed; with
    // rate_us absent, the message ends in id/rate_us and share_the_app is never looked up.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.contact_amb;
    View contactAmbView = ViewBindings.findChildViewById(rootView, id);
    if (contactAmbView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding contactAmb = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(contactAmbView);
    id = R.id.rate_us;
    View rateUsView = ViewBindings.findChildViewById(rootView, id);
    if (rateUsView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding rateUs = com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding.bind(rateUsView);
    id = R.id.share_the_app;
    View shareTheAppView = ViewBindings.findChildViewById(rootView, id);
    if (shareTheAppView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding shareTheApp = com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding.bind(shareTheAppView);
    // Reached only after all four lookups; the cast throws ClassCastException if the root is not a
    // LinearLayout.
    return new FragmentMobilityBinding((android.widget.LinearLayout) rootView, header, contactAmb, rateUs, shareTheApp);
  }

  private static FragmentMobilityBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
