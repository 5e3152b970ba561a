/*
 * Groups the views of a map screen under a CoordinatorLayout: a MapView, two floating buttons and
 * a nested MapControlsLayoutBinding. The constructor only stores what it receives and does no
 * lookup or null check, so the @NonNull markers are the only statement that each view must be
 * present.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvolix.map.wrapper.ui.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class MapControlsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton locateButton;

  @NonNull
  public final MapControlsLayoutBinding mapControls;

  @NonNull
  public final FloatingActionButton zoomButton;

  @NonNull
  public final MapView mapView;

  /**
   * locateButton and zoomButton share a type, so swapping those two arguments compiles and
   * silently wires each field to the other button.
   */
  public MapControlsBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final FloatingActionButton locateButton,
      @NonNull final MapControlsLayoutBinding mapControls,
      @NonNull final FloatingActionButton zoomButton, @NonNull final MapView mapView) {
    this.rootView = rootView;
    this.locateButton = locateButton;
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
