/*
 * Gives typed access to the widget configuration screen's stop list, progress view, empty-state
 * view and add button. bind builds the binding from a FrameLayout root, and the constructor finds
 * each of these views once.
 */
package binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.belvotra.R;

/** View binding of fragment_widget_configuration (the widget's configuration screen). */
public final class FragmentWidgetConfigurationBinding implements ViewBinding {
  /** An included view, reached through its root. */
  public static final class Included {
    /**
     * Only the included layout's top view is kept. Anything inside it must be looked up from this
     * root.
     */
    @NonNull public final View root;

    Included(@NonNull View root) {
      this.root = root;
    }
  }

  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView stopsList;
  @NonNull public final Included progressBar;
  @NonNull public final Included emptyFavouriteView;
  @NonNull public final Button addWidgetButton;

  private FragmentWidgetConfigurationBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each field is filled once from findViewById on the root, which searches the root and its
    // descendants. Each field takes whatever that lookup returns for its id.
    this.stopsList = rootView.findViewById(R.id.stops_list);
    this.progressBar = new Included(rootView.findViewById(R.id.progress_bar));
    this.emptyFavouriteView = new Included(rootView.findViewById(R.id.empty_favourite_view));
    this.addWidgetButton = rootView.findViewById(R.id.add_widget_button);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetConfigurationBinding bind(@NonNull View rootView) {
    return new FragmentWidgetConfigurationBinding((FrameLayout) rootView);
  }
}
