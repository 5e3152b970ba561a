/*
 * Wraps one inflated stop row under a LinearLayout root: an icon, a title, a subtitle, an arrow
 * and a nested RecyclerView for the stop's lines. inflate creates the row, and the constructor
 * finds each child once by id.
 */
package binding2;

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

import com.ixvolix.belvotra.R;

/** View binding of widget_configuration_stop_item (a favourite stop with its lines). */
public final class WidgetConfigurationStopItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView itemIcon;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;
  @NonNull public final AppCompatImageView arrow;
  @NonNull public final RecyclerView stopLines;

  private WidgetConfigurationStopItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemIcon = rootView.findViewById(R.id.item_icon);
    this.title = rootView.findViewById(R.id.title);
    this.subtitle = rootView.findViewById(R.id.subtitle);
    this.arrow = rootView.findViewById(R.id.arrow);
    // stopLines is itself a RecyclerView nested in the row. It shows items only once the caller
    // gives it an adapter and a layout manager.
    this.stopLines = rootView.findViewById(R.id.stop_lines);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConfigurationStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Adding to it happens next, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_configuration_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new WidgetConfigurationStopItemBinding((LinearLayout) root);
  }
}
