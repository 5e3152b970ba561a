package common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the map controls layout included in the map screens. The screens reach it only as a
 * whole, so it holds just its root LinearLayout.
 */
public final class MapControlsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public MapControlsLayoutBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
