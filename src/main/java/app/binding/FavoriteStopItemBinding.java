/*
 * Inflates the favorite stop row and keeps its drag handle, stop icon, address and title views.
 * The two-argument inflate finds the required children in the order drag handle, separator,
 * address, icon, title. It aborts at the first absence by breaking out of the labeled block to a
 * NullPointerException that names the resource. The three-argument overload wraps it and adds the
 * root to parent when attachToParent is true.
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

public final class FavoriteStopItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatTextView stopAddress;

  public final AppCompatImageView stopIcon;

  public final AppCompatTextView stopTitle;

  /**
   * Same argument order as the service row: handle, icon, address, title, root.
   */
  public FavoriteStopItemBinding(AppCompatImageView dragAndDropIcon,
      AppCompatImageView stopIcon, AppCompatTextView stopAddress,
      AppCompatTextView stopTitle, ConstraintLayout rootView) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.stopAddress = stopAddress;
    this.stopIcon = stopIcon;
    this.stopTitle = stopTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavoriteStopItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The row is created with attachToParent false, so the parent's layout params apply but the
    // row is not yet a child.
    View rootView = inflater.inflate(R.layout.favorite_stop_item, parent, false);
    int id;
    // id is overwritten before each lookup; after a break it identifies the view that was missing,
    // for instance stop_title if only the title is absent.
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.stop_address;
      AppCompatTextView stopAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (stopAddress == null) {
        break missingId;
      }

      id = R.id.stop_icon;
      AppCompatImageView stopIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.stop_title;
      AppCompatTextView stopTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (stopTitle == null) {
        break missingId;
      }

      // Root cast to ConstraintLayout; a layout with another root type throws ClassCastException
      // here.
      return new FavoriteStopItemBinding(dragAndDropIcon, stopIcon, stopAddress, stopTitle,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavoriteStopItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavoriteStopItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}
