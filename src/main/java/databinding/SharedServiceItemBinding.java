/*
 * Binds a shared service's row: a LinearLayout root holding an icon, a title, an image view named
 * as a spinner and a nested RecyclerView. There is no bind method, because inflate both creates
 * the layout and looks up the four views by id. A binding can therefore only come from a fresh
 * inflation. The lookups stop at the first missing view and throw through missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout shared_service_item: a shared service's row and its operators' list. */
public final class SharedServiceItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView iconView;
  @NonNull public final TextView titleView;
  @NonNull public final AppCompatImageView sharedTransportSpinner;
  @NonNull public final RecyclerView sharedServiceItems;

  private SharedServiceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleView,
      @NonNull AppCompatImageView sharedTransportSpinner, @NonNull RecyclerView sharedServiceItems) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.sharedTransportSpinner = sharedTransportSpinner;
    this.sharedServiceItems = sharedServiceItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens before the lookups, so if a view is missing, the row has already been
    // added to parent when the exception is thrown. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.shared_service_item, parent, false);
    if (attachToParent) parent.addView(root);
    int id = R.id.icon_view;
    ImageView iconView = ViewBindings.findChildViewById(root, id);
    if (iconView == null) return missing(root, id);
    id = R.id.title_view;
    TextView titleView = ViewBindings.findChildViewById(root, id);
    if (titleView == null) return missing(root, id);
    id = R.id.shared_transport_spinner;
    AppCompatImageView spinner = ViewBindings.findChildViewById(root, id);
    if (spinner == null) return missing(root, id);
    id = R.id.shared_service_items;
    RecyclerView items = ViewBindings.findChildViewById(root, id);
    if (items == null) return missing(root, id);
    // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
    return new SharedServiceItemBinding((LinearLayout) root, iconView, titleView, spinner, items);
  }

  /**
   * Always throws; the return type lets inflate write the call as a return expression.
   */
  private static SharedServiceItemBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
