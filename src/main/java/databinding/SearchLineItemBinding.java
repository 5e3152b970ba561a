/*
 * Binds the search list's line row, a ConstraintLayout root, to its icon and title views. inflate
 * creates the row and then calls bind. bind finds the icon first and the title second, returning
 * the binding only when both are present and otherwise throwing with the missing id's name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/**
 * A line row in the search lists: the line icon (a plain image view, not an include) and the
 * title.
 */
public final class SearchLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView lineIcon;

  @NonNull
  public final AppCompatTextView lineTitle;

  private SearchLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView lineIcon, @NonNull AppCompatTextView lineTitle) {
    this.rootView = rootView;
    this.lineIcon = lineIcon;
    this.lineTitle = lineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is manual so the inflated row is
    // returned, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLineItemBinding bind(@NonNull View rootView) {
    // If the icon is missing, id still holds line_icon at the throw; if only the title is missing,
    // it holds line_title.
    int id = R.id.line_icon;
    AppCompatImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
    if (lineIcon != null) {
      id = R.id.line_title;
      AppCompatTextView lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle != null) {
        // Throws ClassCastException unless the layout's root is a ConstraintLayout.
        return new SearchLineItemBinding((ConstraintLayout) rootView, lineIcon, lineTitle);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
