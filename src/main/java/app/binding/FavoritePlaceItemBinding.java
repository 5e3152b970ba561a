/*
 * Inflates the favorite place row and holds its drag handle, address and title views. The
 * two-argument inflate looks up each required child in a fixed order and throws as soon as one is
 * absent. The three-argument form calls it and then attaches the root to the parent if asked.
 * Callers read the public final fields after inflate returns.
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

public final class FavoritePlaceItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatTextView placeAddress;

  public final AppCompatTextView placeTitle;

  /**
   * Arguments run icon, address, title, then root, which is not the field order, so callers must
   * follow this signature rather than the field list.
   */
  public FavoritePlaceItemBinding(AppCompatImageView dragAndDropIcon,
      AppCompatTextView placeAddress, AppCompatTextView placeTitle,
      ConstraintLayout rootView) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.placeAddress = placeAddress;
    this.placeTitle = placeTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavoritePlaceItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent only supplies layout parameters here; the root is not attached, so a caller must
    // add it itself or use the three-argument form.
    View rootView = inflater.inflate(R.layout.favorite_place_item, parent, false);
    int id;
    // Any break leaves id at the view that was missing; for example, a missing place_address makes
    // the message end in "id/place_address".
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      id = R.id.place_address;
      AppCompatTextView placeAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      // place_icon and separator must exist for the row to bind, but neither is kept in a field.
      id = R.id.place_icon;
      AppCompatImageView placeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeIcon == null) {
        break missingId;
      }

      id = R.id.place_title;
      AppCompatTextView placeTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (placeTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FavoritePlaceItemBinding(dragAndDropIcon, placeAddress, placeTitle,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavoritePlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavoritePlaceItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}
