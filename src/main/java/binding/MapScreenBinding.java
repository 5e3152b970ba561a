/*
 * Holds every view of a full map screen rooted in a CoordinatorLayout: the MapView, a nested
 * MapControlsLayoutBinding, navigation and zoom controls, two panels, and start, stop and add
 * actions. It is a pure holder. The constructor assigns each argument to the field of the same
 * name and never looks up or checks a view, so the caller must have found all of them in the
 * layout first.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvolix.map.wrapper.ui.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class MapScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final MapControlsLayoutBinding mapControls;

  @NonNull
  public final FloatingActionButton locateButton;

  @NonNull
  public final ImageView compassIcon;

  @NonNull
  public final FloatingActionButton zoomInButton;

  @NonNull
  public final FloatingActionButton zoomOutButton;

  @NonNull
  public final FloatingActionButton recenterButton;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final FloatingActionButton addButton;

  /**
   * Several arguments share a type: four FloatingActionButtons (locate, zoomIn, zoomOut,
   * recenter), two ConstraintLayout panels and two MaterialButtons (start, stop). The compiler
   * cannot catch a swap inside any of these groups, so callers must keep this exact order, or for
   * example stopButton ends up holding the start view.
   */
  public MapScreenBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppCompatImageView backButton, @NonNull final MapControlsLayoutBinding mapControls,
      @NonNull final FloatingActionButton locateButton, @NonNull final ImageView compassIcon,
      @NonNull final FloatingActionButton zoomInButton, @NonNull final FloatingActionButton zoomOutButton,
      @NonNull final FloatingActionButton recenterButton, @NonNull final MapView mapView,
      @NonNull final ConstraintLayout topPanel, @NonNull final ConstraintLayout bottomPanel,
      @NonNull final MaterialButton startButton, @NonNull final MaterialButton stopButton,
      @NonNull final FloatingActionButton addButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mapControls = mapControls;
    this.locateButton = locateButton;
    this.compassIcon = compassIcon;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
    this.recenterButton = recenterButton;
    this.mapView = mapView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
