/*
 * Inflates the section title row of the favorites list, holding its drag handle and title text.
 * inflate requires both children, drag handle first, and throws a NullPointerException naming
 * whichever is missing first. The overload with attachToParent adds the result to parent
 * afterwards.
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

public final class FavoritesTitleItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatTextView title;

  public FavoritesTitleItemBinding(ConstraintLayout rootView,
      AppCompatImageView dragAndDropIcon, AppCompatTextView title) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavoritesTitleItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Not attached to parent during inflation; parent just provides layout parameters.
    View rootView = inflater.inflate(R.layout.favorites_title_item, parent, false);
    int id;
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      // If the drag handle was found but this lookup fails, the message names title, since id was
      // just updated.
      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unlike the item rows, this row has no separator, so only these two lookups gate
      // construction.
      return new FavoritesTitleItemBinding((ConstraintLayout) rootView, dragAndDropIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavoritesTitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavoritesTitleItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}
