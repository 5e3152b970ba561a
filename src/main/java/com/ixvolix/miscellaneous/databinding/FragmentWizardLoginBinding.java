/*
 * Binds the wizard login layout, rooted at a LinearLayout, to a wizard header sub-binding and
 * login and skip buttons. inflate builds the tree from R.layout.fragment_wizard_login and bind
 * resolves the three children by id, throwing through missing at the first one absent. No instance
 * is built unless all three lookups succeed.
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

/** View binding for the layout fragment_wizard_login. */
public final class FragmentWizardLoginBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Uses WizardHeaderBinding, not the MiscHeaderBinding of the non-wizard bindings, though it is
   * found under the same R.id.header.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.WizardHeaderBinding header;
  @NonNull
  public final android.widget.Button loginButton;
  @NonNull
  public final android.widget.Button skipButton;

  private FragmentWizardLoginBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.WizardHeaderBinding header, @NonNull android.widget.Button loginButton, @NonNull android.widget.Button skipButton) {
    this.rootView = rootView;
    this.header = header;
    this.loginButton = loginButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWizardLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWizardLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params; attaching is done below so bind gets the layout root,
    // and a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wizard_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWizardLoginBinding bind(@NonNull View rootView) {
    // The header is found and wrapped first; login_button is checked before skip_button, so with
    // both absent the message names login_button.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.WizardHeaderBinding header = com.ixvolix.miscellaneous.databinding.WizardHeaderBinding.bind(headerView);
    id = R.id.login_button;
    android.widget.Button loginButton = ViewBindings.findChildViewById(rootView, id);
    if (loginButton == null) return missing(rootView, id);
    id = R.id.skip_button;
    android.widget.Button skipButton = ViewBindings.findChildViewById(rootView, id);
    if (skipButton == null) return missing(rootView, id);
    // Runs only when all three views exist; the cast throws ClassCastException for a
    // non-LinearLayout root.
    return new FragmentWizardLoginBinding((android.widget.LinearLayout) rootView, header, loginButton, skipButton);
  }

  private static FragmentWizardLoginBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
