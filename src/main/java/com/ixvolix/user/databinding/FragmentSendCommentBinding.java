/*
 * Finds and holds the comment screen's views under a LinearLayout root: a header with its nested
 * binding, a login layout and login button, a message field, a progress bar, a send button, and a
 * footer layout with two text views. Both inflate overloads end in bind. bind checks the nine ids
 * in the order the fields are declared and creates the binding only when all are present. The
 * first missing id ends the check through missing, which throws NullPointerException carrying that
 * id's resource name.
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

/** View binding for the layout fragment_send_comment. */
public final class FragmentSendCommentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding rather than a View: the header's own views are reached through headerLayout.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout;

  @NonNull
  public final android.widget.LinearLayout loginLayout;

  @NonNull
  public final android.widget.Button loginButton;

  @NonNull
  public final android.widget.EditText messageContent;

  @NonNull
  public final android.widget.ProgressBar loadingProgress;

  @NonNull
  public final android.widget.Button sendButton;

  @NonNull
  public final android.widget.LinearLayout footerOfficialForm;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final android.widget.TextView footerLink;

  /**
   * Private, so every instance comes from bind after each view has passed its null check.
   */
  private FragmentSendCommentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout, @NonNull android.widget.LinearLayout loginLayout, @NonNull android.widget.Button loginButton, @NonNull android.widget.EditText messageContent, @NonNull android.widget.ProgressBar loadingProgress, @NonNull android.widget.Button sendButton, @NonNull android.widget.LinearLayout footerOfficialForm, @NonNull android.widget.TextView footerText, @NonNull android.widget.TextView footerLink) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.loginLayout = loginLayout;
    this.loginButton = loginButton;
    this.messageContent = messageContent;
    this.loadingProgress = loadingProgress;
    this.sendButton = sendButton;
    this.footerOfficialForm = footerOfficialForm;
    this.footerText = footerText;
    this.footerLink = footerLink;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout
    // parameters; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root instead of parent, and bind relies on that root.
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_send_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendCommentBinding bind(@NonNull View rootView) {
    // A single id variable is reused so that, whichever lookup fails, it holds the id reported by
    // missing.
    int id;
    id = R.id.header_layout;
    // findChildViewById looks only at the root's descendants, not the root itself. It yields null
    // if the id is absent or if rootView is not a ViewGroup.
    View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
    if (headerLayoutView == null) return missing(rootView, id);
    // The found header view is wrapped by MiscHeaderBinding.bind into the nested binding kept in
    // headerLayout.
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding headerLayout = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerLayoutView);
    id = R.id.login_layout;
    android.widget.LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
    if (loginLayout == null) return missing(rootView, id);
    id = R.id.login_button;
    android.widget.Button loginButton = ViewBindings.findChildViewById(rootView, id);
    if (loginButton == null) return missing(rootView, id);
    id = R.id.message_content;
    android.widget.EditText messageContent = ViewBindings.findChildViewById(rootView, id);
    if (messageContent == null) return missing(rootView, id);
    id = R.id.loading_progress;
    android.widget.ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
    if (loadingProgress == null) return missing(rootView, id);
    id = R.id.send_button;
    android.widget.Button sendButton = ViewBindings.findChildViewById(rootView, id);
    if (sendButton == null) return missing(rootView, id);
    id = R.id.footer_official_form;
    android.widget.LinearLayout footerOfficialForm = ViewBindings.findChildViewById(rootView, id);
    if (footerOfficialForm == null) return missing(rootView, id);
    id = R.id.footer_text;
    android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, id);
    if (footerText == null) return missing(rootView, id);
    id = R.id.footer_link;
    android.widget.TextView footerLink = ViewBindings.findChildViewById(rootView, id);
    if (footerLink == null) return missing(rootView, id);
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new FragmentSendCommentBinding((android.widget.LinearLayout) rootView, headerLayout, loginLayout, loginButton, messageContent, loadingProgress, sendButton, footerOfficialForm, footerText, footerLink);
  }

  private static FragmentSendCommentBinding missing(View rootView, int id) {
    // getResourceName yields the package:type/entry name. For example, an absent send_button
    // produces a message ending in ":id/send_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
