/*
 * Holds the same five fields as MapControlsBinding, with the same types and order: a
 * CoordinatorLayout root, a MapView, a nested MapControlsLayoutBinding and two floating buttons.
 * No lookup happens here, and callers supply every view already found.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvolix.map.wrapper.ui.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class MapLocateBinding implements ViewBinding {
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
   * Both FloatingActionButton arguments have the same type, so only their position tells
   * locateButton from zoomButton. Passing them in the wrong order goes unnoticed by the compiler.
   */
  public MapLocateBinding(@NonNull final CoordinatorLayout rootView,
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
