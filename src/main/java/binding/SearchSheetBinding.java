/*
 * Holds typed references to the search sheet's header views and its content container, all under a
 * LinearLayout root. inflate builds the layout and passes it to bind. bind resolves the five
 * children in a fixed order. It either returns a binding holding all of them or throws, naming the
 * first one it could not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/**
 * Search header of the home sheet (back and clear icons, search field, favourites button) with
 * the container that the sheet contents go into.
 */
public final class SearchSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final AppCompatImageView favoritesButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final AppCompatImageView searchLeftImage;

  @NonNull
  public final AppCompatImageView searchRightImage;

  private SearchSheetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentContainer,
      @NonNull AppCompatImageView favoritesButton, @NonNull EditText searchEditText,
      @NonNull AppCompatImageView searchLeftImage, @NonNull AppCompatImageView searchRightImage) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.favoritesButton = favoritesButton;
    this.searchEditText = searchEditText;
    this.searchLeftImage = searchLeftImage;
    this.searchRightImage = searchRightImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here. The view is attached
    // below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.search_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break straight to the shared throw below,
    // skipping the constructor. Control reaches the return only when all five lookups succeed.
    missingId: {
      // Each step assigns id before its lookup, so after a break id is the one that failed. For
      // example, if search_edit_text is absent, the first two lookups pass and the message names
      // R.id.search_edit_text.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.favorites_button;
      AppCompatImageView favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_left_image;
      AppCompatImageView searchLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (searchLeftImage == null) {
        break missingId;
      }

      id = R.id.search_right_image;
      AppCompatImageView searchRightImage = ViewBindings.findChildViewById(rootView, id);
      if (searchRightImage == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout. Any other root type raises
      // ClassCastException here.
      return new SearchSheetBinding((LinearLayout) rootView, contentContainer, favoritesButton,
          searchEditText, searchLeftImage, searchRightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
