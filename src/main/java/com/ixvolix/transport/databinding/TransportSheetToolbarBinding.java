/*
 * Gives typed access to a sheet toolbar's four text-view buttons. bind uses nested ifs rather than
 * a labelled block. Each found view leads to the next lookup, and only the innermost success
 * builds the binding, so all four views must be present in the layout.
 */
package com.ixvolix.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/** Binding of layout transport_sheet_toolbar: the share, report, favourite and go buttons of a sheet. */
public final class TransportSheetToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final TextView favButton;

  @NonNull
  public final TextView goButton;

  private TransportSheetToolbarBinding(@NonNull LinearLayout rootView, @NonNull TextView shareButton,
      @NonNull TextView reportButton, @NonNull TextView favButton, @NonNull TextView goButton) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.reportButton = reportButton;
    this.favButton = favButton;
    this.goButton = goButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportSheetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transport_sheet_toolbar, parent, false);
    // A null parent skips the add even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportSheetToolbarBinding bind(@NonNull View rootView) {
    // Lookup order is share, report, favourite, go. id is reassigned just before each lookup, so
    // when one comes back null, control drops out of the ifs with id naming it. For example, a
    // missing report_button means fav_button and go_button are never searched.
    int id = R.id.share_button;
    TextView shareButton = ViewBindings.findChildViewById(rootView, id);
    if (shareButton != null) {
      id = R.id.report_button;
      TextView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton != null) {
        id = R.id.fav_button;
        TextView favButton = ViewBindings.findChildViewById(rootView, id);
        if (favButton != null) {
          id = R.id.go_button;
          TextView goButton = ViewBindings.findChildViewById(rootView, id);
          if (goButton != null) {
            return new TransportSheetToolbarBinding((LinearLayout) rootView, shareButton, reportButton,
                favButton, goButton);
          }
        }
      }
    }
    // Every failed check lands here; getResourceName turns the int id into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
