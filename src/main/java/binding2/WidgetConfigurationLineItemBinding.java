/*
 * Wraps one inflated line row: a start icon, a title and a check box under a LinearLayout root.
 * The constructor finds each of these once by id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

/** View binding of widget_configuration_line_item (a line and direction at a stop, with its check box). */
public final class WidgetConfigurationLineItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final AppCompatImageView startIcon;
  @NonNull public final TextView title;
  @NonNull public final CheckBox checkbox;

  private WidgetConfigurationLineItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The fields are filled straight from findViewById on the root, so each takes whatever that
    // lookup returns.
    this.startIcon = rootView.findViewById(R.id.start_icon);
    this.title = rootView.findViewById(R.id.title);
    this.checkbox = rootView.findViewById(R.id.checkbox);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConfigurationLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with parent but attachToRoot false, so parent supplies layout params.
    // The row is added to parent afterwards only when attachToParent is true. The root is then
    // cast to LinearLayout for the constructor.
    View root = inflater.inflate(R.layout.widget_configuration_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new WidgetConfigurationLineItemBinding((LinearLayout) root);
  }
}
