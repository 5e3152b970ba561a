/*
 * Groups a MapView, a nested MapControlsLayoutBinding and two floating buttons under a
 * CoordinatorLayout root, with a recenter button where the sibling map bindings have a locate
 * button. Values are stored exactly as passed, with no lookup or check.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvolix.map.wrapper.ui.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class MapOverlayBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton recenterButton;

  @NonNull
  public final MapControlsLayoutBinding mapControls;

  @NonNull
  public final FloatingActionButton zoomButton;

  @NonNull
  public final MapView mapView;

  /**
   * recenterButton and zoomButton are both FloatingActionButton, so argument order alone decides
   * which field gets which button.
   */
  public MapOverlayBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final FloatingActionButton recenterButton,
      @NonNull final MapControlsLayoutBinding mapControls,
      @NonNull final FloatingActionButton zoomButton, @NonNull final MapView mapView) {
    this.rootView = rootView;
    this.recenterButton = recenterButton;
    this.mapControls = mapControls;
    this.zoomButton = zoomButton;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
