/*
 * Binds the create_my_place_selection layout, a FrameLayout holding two required ImageViews,
 * selection and image; the inflate overloads create the view, and bind looks both up by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout create_my_place_selection. */
public final class CreateMyPlaceSelectionBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView selection;

  @NonNull
  public final android.widget.ImageView image;

  private CreateMyPlaceSelectionBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView selection, @NonNull android.widget.ImageView image) {
    this.rootView = rootView;
    this.selection = selection;
    this.image = image;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The two-argument form never attaches; parent still supplies layout params and may be null.
   */
  @NonNull
  public static CreateMyPlaceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CreateMyPlaceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_my_place_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateMyPlaceSelectionBinding bind(@NonNull View rootView) {
    // Each lookup returns early through missing when it finds nothing, so selection is checked
    // before image and the first absent view is the one reported.
    int id;
    id = R.id.selection;
    android.widget.ImageView selection = ViewBindings.findChildViewById(rootView, id);
    if (selection == null) return missing(rootView, id);
    id = R.id.image;
    android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) return missing(rootView, id);
    return new CreateMyPlaceSelectionBinding((android.widget.FrameLayout) rootView, selection, image);
  }

  /**
   * Always throws NullPointerException naming the resource of id; its binding return type only
   * lets bind write return missing(...) where a value is expected.
   */
  private static CreateMyPlaceSelectionBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
