/*
 * Finds and holds the views of the profile layout under a ScrollView root: a header with its
 * nested binding, three text views, three buttons and a progress bar. Both inflate overloads end
 * in bind. bind walks the ids one at a time in declaration order and builds the binding only when
 * every view has been found. The first absent id ends the walk through missing, which throws
 * NullPointerException naming that id. After construction the binding only holds the views it was
 * given.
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

/** View binding for the layout fragment_my_profile. */
public final class FragmentMyProfileBinding implements ViewBinding {
  @NonNull
  private final android.widget.ScrollView rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myProfileHeader;
  @NonNull
  public final android.widget.TextView nameTextview;
  @NonNull
  public final android.widget.TextView lastnameTextview;
  @NonNull
  public final android.widget.TextView emailTextview;
  @NonNull
  public final android.widget.Button editProfileButton;
  @NonNull
  public final android.widget.Button logoutButton;
  @NonNull
  public final android.widget.Button deleteUserAccountButton;
  @NonNull
  public final android.widget.ProgressBar loading;

  /**
   * Private, so every instance comes from bind, and only after every view has been checked for
   * null.
   */
  private FragmentMyProfileBinding(@NonNull android.widget.ScrollView rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myProfileHeader, @NonNull android.widget.TextView nameTextview, @NonNull android.widget.TextView lastnameTextview, @NonNull android.widget.TextView emailTextview, @NonNull android.widget.Button editProfileButton, @NonNull android.widget.Button logoutButton, @NonNull android.widget.Button deleteUserAccountButton, @NonNull android.widget.ProgressBar loading) {
    this.rootView = rootView;
    this.myProfileHeader = myProfileHeader;
    this.nameTextview = nameTextview;
    this.lastnameTextview = lastnameTextview;
    this.emailTextview = emailTextview;
    this.editProfileButton = editProfileButton;
    this.logoutButton = logoutButton;
    this.deleteUserAccountButton = deleteUserAccountButton;
    this.loading = loading;
  }

  @Override
  @NonNull
  public android.widget.ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent. The root gets no parent layout parameters and
    // is not attached, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root rather than parent, and a non-null parent still
    // supplies layout parameters. With attachToParent true, parent must not be null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // One id variable is reused so that, at whichever lookup fails, it holds exactly the id handed
    // to missing.
    int id;
    id = R.id.my_profile_header;
    // findChildViewById searches below rootView, never rootView itself, and yields null if the id
    // is absent or rootView is not a ViewGroup.
    View myProfileHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (myProfileHeaderView == null) return missing(rootView, id);
    // The header becomes a nested MiscHeaderBinding, so its inner views are reached through
    // myProfileHeader and not through fields here.
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myProfileHeader = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(myProfileHeaderView);
    id = R.id.name_textview;
    android.widget.TextView nameTextview = ViewBindings.findChildViewById(rootView, id);
    if (nameTextview == null) return missing(rootView, id);
    id = R.id.lastname_textview;
    android.widget.TextView lastnameTextview = ViewBindings.findChildViewById(rootView, id);
    if (lastnameTextview == null) return missing(rootView, id);
    id = R.id.email_textview;
    android.widget.TextView emailTextview = ViewBindings.findChildViewById(rootView, id);
    if (emailTextview == null) return missing(rootView, id);
    id = R.id.edit_profile_button;
    android.widget.Button editProfileButton = ViewBindings.findChildViewById(rootView, id);
    if (editProfileButton == null) return missing(rootView, id);
    id = R.id.logout_button;
    android.widget.Button logoutButton = ViewBindings.findChildViewById(rootView, id);
    if (logoutButton == null) return missing(rootView, id);
    id = R.id.delete_user_account_button;
    android.widget.Button deleteUserAccountButton = ViewBindings.findChildViewById(rootView, id);
    if (deleteUserAccountButton == null) return missing(rootView, id);
    id = R.id.loading;
    android.widget.ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
    if (loading == null) return missing(rootView, id);
    // The cast requires the layout's root to be a ScrollView; any other root type throws
    // ClassCastException.
    return new FragmentMyProfileBinding((android.widget.ScrollView) rootView, myProfileHeader, nameTextview, lastnameTextview, emailTextview, editProfileButton, logoutButton, deleteUserAccountButton, loading);
  }

  private static FragmentMyProfileBinding missing(View rootView, int id) {
    // getResourceName gives the package:type/entry form. For example, an absent logout_button
    // produces a message ending in ":id/logout_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
