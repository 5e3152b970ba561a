/*
 * Binds an already inflated wizard_service_group layout, a LinearLayout root with a transport
 * icon, a title and a RecyclerView of service items. Only bind is offered, so callers inflate the
 * view themselves and pass it in. bind resolves the three children by id in order and throws with
 * the resource name of the first one missing.
 */
package com.ixvolix.miscellaneous.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout wizard_service_group. */
public final class WizardServiceGroupBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView sharedTransportIcon;
  @NonNull public final TextView sharedTransportTitle;
  /**
   * Holds the group's service items; no adapter or layout manager is set on it here.
   */
  @NonNull public final RecyclerView sharedServiceItems;

  private WizardServiceGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView sharedTransportIcon,
      @NonNull TextView sharedTransportTitle, @NonNull RecyclerView sharedServiceItems) {
    this.rootView = rootView;
    this.sharedTransportIcon = sharedTransportIcon;
    this.sharedTransportTitle = sharedTransportTitle;
    this.sharedServiceItems = sharedServiceItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardServiceGroupBinding bind(@NonNull View rootView) {
    // id is reused for each lookup so that missing reports whichever view was not found.
    int id = R.id.shared_transport_icon;
    ImageView sharedTransportIcon = ViewBindings.findChildViewById(rootView, id);
    if (sharedTransportIcon == null) return missing(rootView, id);
    id = R.id.shared_transport_title;
    TextView sharedTransportTitle = ViewBindings.findChildViewById(rootView, id);
    if (sharedTransportTitle == null) return missing(rootView, id);
    id = R.id.shared_service_items;
    RecyclerView sharedServiceItems = ViewBindings.findChildViewById(rootView, id);
    if (sharedServiceItems == null) return missing(rootView, id);
    // The cast relies on the root being a LinearLayout, or it throws ClassCastException.
    return new WizardServiceGroupBinding((LinearLayout) rootView, sharedTransportIcon, sharedTransportTitle, sharedServiceItems);
  }

  private static WizardServiceGroupBinding missing(View rootView, int id) {
    // getResourceName turns the numeric id into its readable package:id/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
