/*
 * Wraps a layout whose root is a ComposeView found by its id, so that a fragment can set Compose
 * content on it.
 */
package com.ixvolix.obtatia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

/**
 * The incidence report's layout (fragment_obtatia_report_incidence): the ComposeView that draws the screen.
 */
public final class FragmentObtatiaReportIncidenceBinding implements ViewBinding {
  @NonNull
  public final ComposeView composeView;

  private FragmentObtatiaReportIncidenceBinding(@NonNull ComposeView composeView) {
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return composeView;
  }

  @NonNull
  public static FragmentObtatiaReportIncidenceBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the view it is called on, so this finds the root itself when
    // the root carries the compose_view id.
    return new FragmentObtatiaReportIncidenceBinding((ComposeView) rootView.findViewById(R.id.compose_view));
  }
}
