/*
 * Binds the settings layout, rooted at a LinearLayout, to a header and four option rows, every row
 * wrapped as a MiscItemBinding. inflate builds the tree from R.layout.fragment_settings and hands
 * the root to bind, which finds header, language, location_data, notification_data and theme in
 * that order. Each found view is wrapped at once; the first absent id ends binding through the
 * exception from missing, and the private constructor runs only after all five succeed.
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

/** View binding for the layout fragment_settings. */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header;
  /**
   * The four rows share MiscItemBinding and are told apart only by the id each was found under.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding language;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding locationData;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding notificationData;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding theme;

  private FragmentSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding language, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding locationData, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding notificationData, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding theme) {
    this.rootView = rootView;
    this.header = header;
    this.language = language;
    this.locationData = locationData;
    this.notificationData = notificationData;
    this.theme = theme;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's XML layout params are dropped and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the returned view is the layout root that bind expects; the manual
    // addView below attaches it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // With location_data absent, language has already been wrapped and the exception names
    // id/location_data; notification_data and theme are never looked up.
    int id;
    id = R.id.header;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding header = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(headerView);
    id = R.id.language;
    View languageView = ViewBindings.findChildViewById(rootView, id);
    if (languageView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding language = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(languageView);
    id = R.id.location_data;
    View locationDataView = ViewBindings.findChildViewById(rootView, id);
    if (locationDataView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding locationData = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(locationDataView);
    id = R.id.notification_data;
    View notificationDataView = ViewBindings.findChildViewById(rootView, id);
    if (notificationDataView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding notificationData = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(notificationDataView);
    id = R.id.theme;
    View themeView = ViewBindings.findChildViewById(rootView, id);
    if (themeView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding theme = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(themeView);
    // The cast throws ClassCastException for a root that is not a LinearLayout.
    return new FragmentSettingsBinding((android.widget.LinearLayout) rootView, header, language, locationData, notificationData, theme);
  }

  /**
   * Always throws; the return type only lets bind write return missing(...).
   */
  private static FragmentSettingsBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
