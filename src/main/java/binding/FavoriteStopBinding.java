/*
 * Binds the favorite_stop row layout: bind finds its icon and three text views by id under a
 * LinearLayout root and exposes them as public fields, and inflate builds the layout before
 * calling bind. A missing view makes bind throw a NullPointerException naming the id it could not
 * find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/** Binding of layout favorite_stop: a favourite stop row with its icon, name, subtitle and distance. */
public final class FavoriteStopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView distance;

  /**
   * Private, so only bind creates instances, after each view was found.
   */
  private FavoriteStopBinding(@NonNull LinearLayout root, @NonNull ImageView itemIcon,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView distance) {
    this.root = root;
    this.itemIcon = itemIcon;
    this.title = title;
    this.subtitle = subtitle;
    this.distance = distance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FavoriteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; the row is added by
    // hand when attachToParent is set and a parent exists.
    View view = inflater.inflate(R.layout.favorite_stop, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FavoriteStopBinding bind(@NonNull View rootView) {
    // Each nested check sets id before its lookup, so when one fails id still names that view; a
    // missing subtitle ends with id equal to R.id.subtitle.
    int id = R.id.item_icon;
    ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
    if (itemIcon != null) {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title != null) {
        id = R.id.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
        if (subtitle != null) {
          id = R.id.distance;
          TextView distance = ViewBindings.findChildViewById(rootView, id);
          if (distance != null) {
            return new FavoriteStopBinding((LinearLayout) rootView, itemIcon, title, subtitle, distance);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
