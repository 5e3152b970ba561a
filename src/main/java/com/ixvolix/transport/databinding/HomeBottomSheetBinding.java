/*
 * Wraps a layout whose root view is itself the bottom sheet container, so there are no children to
 * look up.
 */
package com.ixvolix.transport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer;

/**
 * Binding of the home bottom sheet: its root is the sheet container itself.
 */
public final class HomeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final BottomSheetContainer rootView;

  @NonNull
  public final BottomSheetContainer bottomSheetRoot;

  private HomeBottomSheetBinding(@NonNull BottomSheetContainer rootView,
      @NonNull BottomSheetContainer bottomSheetRoot) {
    this.rootView = rootView;
    this.bottomSheetRoot = bottomSheetRoot;
  }

  @Override
  @NonNull
  public BottomSheetContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottomSheetBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if rootView is not a BottomSheetContainer. The same
    // object then fills both rootView and bottomSheetRoot, so getRoot() and the public field are
    // one view.
    BottomSheetContainer bottomSheetRoot = (BottomSheetContainer) rootView;
    return new HomeBottomSheetBinding(bottomSheetRoot, bottomSheetRoot);
  }
}
