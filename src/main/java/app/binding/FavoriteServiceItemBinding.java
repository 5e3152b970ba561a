/*
 * Inflates the favorite service row and exposes its drag handle, icon, address and title views as
 * final fields. inflate checks each required child in turn (drag handle, separator, address, icon,
 * title) and stops at the first one absent with a NullPointerException naming its resource. The
 * overload taking attachToParent builds through it and then adds the root to the parent when
 * asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FavoriteServiceItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatTextView serviceAddress;

  public final AppCompatImageView serviceIcon;

  public final AppCompatTextView serviceTitle;

  /**
   * Order is drag handle, icon, address, title, root; the two image views and the two text views
   * sit next to each other, so swapping same-typed arguments still compiles.
   */
  public FavoriteServiceItemBinding(AppCompatImageView dragAndDropIcon,
      AppCompatImageView serviceIcon, AppCompatTextView serviceAddress,
      AppCompatTextView serviceTitle, ConstraintLayout rootView) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.serviceAddress = serviceAddress;
    this.serviceIcon = serviceIcon;
    this.serviceTitle = serviceTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavoriteServiceItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Inflated detached from the parent; parent only shapes the layout params.
    View rootView = inflater.inflate(R.layout.favorite_service_item, parent, false);
    int id;
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      // The separator is required but not stored, so a layout without it fails here even though no
      // field needs it.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.service_address;
      AppCompatTextView serviceAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceAddress == null) {
        break missingId;
      }

      id = R.id.service_icon;
      AppCompatImageView serviceIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.service_title;
      AppCompatTextView serviceTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      return new FavoriteServiceItemBinding(dragAndDropIcon, serviceIcon, serviceAddress,
          serviceTitle, (ConstraintLayout) rootView);
    }
    // id still holds the last looked-up resource, so the message names the first missing view,
    // e.g. one ending in "id/service_icon" when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavoriteServiceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavoriteServiceItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      // parent must be non-null on this branch.
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}
