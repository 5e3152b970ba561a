package binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer;

/** View binding of an included bottom sheet that is its own root (the sheet of fragment_create_my_place). */
public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final BottomSheetContainer rootView;

  @NonNull
  public final BottomSheetContainer bottomSheetRoot;

  /** [kind] is the generator's tag of a merged include; the root and the sheet are the same view. */
  public BottomSheetBinding(int kind, @NonNull BottomSheetContainer rootView, @NonNull BottomSheetContainer bottomSheetRoot) {
    this.rootView = rootView;
    this.bottomSheetRoot = bottomSheetRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
