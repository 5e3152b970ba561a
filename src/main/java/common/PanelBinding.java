package common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the panel included in the planner results screen. The screen reaches it only as a
 * whole, so it holds just its root LinearLayout.
 */
public final class PanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public PanelBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
