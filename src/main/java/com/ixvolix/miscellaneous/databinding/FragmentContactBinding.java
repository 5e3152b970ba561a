/*
 * Binds the contact layout, rooted at a LinearLayout, to a header, three icon-menu rows and two
 * link rows, each wrapped in its own sub-binding. inflate produces the tree from
 * R.layout.fragment_contact and hands the root to bind, which finds each child by id, wraps it,
 * and throws through missing at the first id it cannot find. The constructor runs only after all
 * six lookups succeed, so callers get a complete instance or an exception.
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

/** View binding for the layout fragment_contact. */
public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;

  /**
   * twitterLink, facebookLink and instagramLink share IconMenuBinding and differ only in the id
   * each is found under.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.IconMenuBinding twitterLink;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.IconMenuBinding facebookLink;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.IconMenuBinding instagramLink;

  /**
   * The two link rows use MiscLinkItemBinding, not the IconMenuBinding of the three rows above.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding appointmentLink;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding formLink;

  private FragmentContactBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull com.ixvolix.miscellaneous.databinding.IconMenuBinding twitterLink, @NonNull com.ixvolix.miscellaneous.databinding.IconMenuBinding facebookLink, @NonNull com.ixvolix.miscellaneous.databinding.IconMenuBinding instagramLink, @NonNull com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding appointmentLink, @NonNull com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding formLink) {
    this.rootView = rootView;
    this.header = header;
    this.twitterLink = twitterLink;
    this.facebookLink = facebookLink;
    this.instagramLink = instagramLink;
    this.appointmentLink = appointmentLink;
    this.formLink = formLink;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout params are dropped and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so bind receives the inflated root rather than the parent; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Lookups run header, twitter, facebook, instagram, appointment, form; if facebook_link and
    // form_link were both absent, the exception would name facebook_link, since checking stops
    // there.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.twitter_link;
    View twitterLinkView = ViewBindings.findChildViewById(rootView, id);
    if (twitterLinkView == null) return missing(rootView, id);
    // Each sub-binding is created right after its view is found, so earlier bind calls have
    // already run when a later id turns out to be absent.
    com.ixvolix.miscellaneous.databinding.IconMenuBinding twitterLink = com.ixvolix.miscellaneous.databinding.IconMenuBinding.bind(twitterLinkView);
    id = R.id.facebook_link;
    View facebookLinkView = ViewBindings.findChildViewById(rootView, id);
    if (facebookLinkView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.IconMenuBinding facebookLink = com.ixvolix.miscellaneous.databinding.IconMenuBinding.bind(facebookLinkView);
    id = R.id.instagram_link;
    View instagramLinkView = ViewBindings.findChildViewById(rootView, id);
    if (instagramLinkView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.IconMenuBinding instagramLink = com.ixvolix.miscellaneous.databinding.IconMenuBinding.bind(instagramLinkView);
    id = R.id.appointment_link;
    View appointmentLinkView = ViewBindings.findChildViewById(rootView, id);
    if (appointmentLinkView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding appointmentLink = com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding.bind(appointmentLinkView);
    id = R.id.form_link;
    View formLinkView = ViewBindings.findChildViewById(rootView, id);
    if (formLinkView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding formLink = com.ixvolix.miscellaneous.databinding.MiscLinkItemBinding.bind(formLinkView);
    return new FragmentContactBinding((android.widget.LinearLayout) rootView, header, twitterLink, facebookLink, instagramLink, appointmentLink, formLink);
  }

  /**
   * Always throws; getResourceName turns the int id into its package:type/entry name for the
   * message.
   */
  private static FragmentContactBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
