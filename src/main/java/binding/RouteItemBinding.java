/*
 * Binds one route row: a LinearLayout root with an alerts indicator, a divider, an icon subtree
 * and a title. inflate creates the row detached from the parent, checks the children in that order
 * and throws naming the first missing id. The icon subtree becomes a nested LineImageBinding
 * through bindLine.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.LineImageBinding;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class RouteItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView alertsIndicator;

  @NonNull
  public final LineImageBinding iconView;

  @NonNull
  public final TextView title;

  public RouteItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView alertsIndicator, @NonNull final LineImageBinding iconView,
      @NonNull final TextView title) {
    this.rootView = rootView;
    this.alertsIndicator = alertsIndicator;
    this.iconView = iconView;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteItemBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // Nothing here attaches the row to parent, so the caller must add the returned root itself.
    final View root = inflater.inflate(R.layout.route_item, parent, false);
    // i always holds the id being looked up. If the alerts indicator exists but the divider does
    // not, i is R.id.divider when control falls through, and the message names the divider.
    int i = R.id.alerts_indicator;
    final ImageView alertsIndicator = (ImageView) ViewBindings.findChildViewById(root, i);
    if (alertsIndicator != null) {
      i = R.id.divider;
      // The divider must be present or inflate throws. Only its presence is checked, and no field
      // receives it.
      if (ViewBindings.findChildViewById(root, i) != null) {
        i = R.id.icon;
        final View _iconView = ViewBindings.findChildViewById(root, i);
        if (_iconView != null) {
          // bindLine runs before the title lookup, so any check inside bindLine on the icon
          // subtree happens first.
          final LineImageBinding iconView = LineImageBinding.bindLine(_iconView);
          i = R.id.title;
          final TextView title = (TextView) ViewBindings.findChildViewById(root, i);
          if (title != null) {
            return new RouteItemBinding((LinearLayout) root, alertsIndicator, iconView, title);
          }
        }
      }
    }
    final String resourceName = root.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
