/*
 * Binds a checkbox row whose LinearLayout root holds an alert image beside the checkbox. Both
 * inflate overloads end in bind, which looks up the two children by id and fails on the first one
 * missing. bind can also be called directly on a view inflated elsewhere.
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

/** View binding for the layout item_filter_checkbox. */
public final class ItemFilterCheckboxBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView alertImage;
  @NonNull
  public final android.widget.CheckBox filterCheckBox;

  private ItemFilterCheckboxBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView alertImage, @NonNull android.widget.CheckBox filterCheckBox) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.filterCheckBox = filterCheckBox;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type while
    // still returning the inflated root rather than the parent, which inflating with true would
    // return. Attaching is then done by hand. When attachToParent is true, parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_filter_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterCheckboxBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.alert_image;
    android.widget.ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
    if (alertImage == null) return missing(rootView, id);
    id = R.id.filter_check_box;
    android.widget.CheckBox filterCheckBox = ViewBindings.findChildViewById(rootView, id);
    if (filterCheckBox == null) return missing(rootView, id);
    return new ItemFilterCheckboxBinding((android.widget.LinearLayout) rootView, alertImage, filterCheckBox);
  }

  /**
   * Always throws; the binding return type only lets bind write the call as a return.
   */
  private static ItemFilterCheckboxBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
