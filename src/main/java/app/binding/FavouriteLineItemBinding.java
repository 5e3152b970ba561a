/*
 * Inflates the favourite line row and binds its drag handle, address and title, plus a nested
 * LineImageBinding built from the line_icon child. Children are resolved in the order drag handle,
 * address, line icon, title, separator. A missing one breaks to a NullPointerException naming it.
 * The attaching overload reuses inflate and then adds the root when asked.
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

public final class FavouriteLineItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView dragAndDropIcon;

  public final AppCompatTextView lineAddress;

  /**
   * Nested binding produced by LineImageBinding.bindLine from the line_icon view, not a plain view
   * reference.
   */
  public final LineImageBinding lineBinding;

  public final AppCompatTextView lineTitle;

  public FavouriteLineItemBinding(ConstraintLayout rootView,
      AppCompatImageView dragAndDropIcon, AppCompatTextView lineAddress,
      LineImageBinding lineBinding, AppCompatTextView lineTitle) {
    this.rootView = rootView;
    this.dragAndDropIcon = dragAndDropIcon;
    this.lineAddress = lineAddress;
    this.lineBinding = lineBinding;
    this.lineTitle = lineTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FavouriteLineItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Inflated without attaching; parent is only consulted for layout params.
    View rootView = inflater.inflate(R.layout.favourite_line_item, parent, false);
    int id;
    missingId: {
      id = R.id.ic_drag_and_drop;
      AppCompatImageView dragAndDropIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragAndDropIcon == null) {
        break missingId;
      }

      id = R.id.line_address;
      AppCompatTextView lineAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lineAddress == null) {
        break missingId;
      }

      id = R.id.line_icon;
      // Looked up as a plain View because it is handed to bindLine rather than stored directly.
      View lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }
      // Runs before line_title and separator are checked, so anything LineImageBinding.bindLine throws
      // comes first.
      LineImageBinding lineBinding = LineImageBinding.bindLine(lineIcon);

      id = R.id.line_title;
      AppCompatTextView lineTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      // The separator must exist but is not kept; a miss here reports separator even though
      // lineBinding was already built.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, after all lookups and the nested bind succeeded.
      return new FavouriteLineItemBinding((ConstraintLayout) rootView, dragAndDropIcon, lineAddress,
          lineBinding, lineTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** As {@link #inflate(LayoutInflater, ViewGroup)}, then added to [parent] when [attachToParent]. */
  public static FavouriteLineItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    FavouriteLineItemBinding binding = inflate(inflater, parent);
    // A null parent fails here when attaching.
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }
}
