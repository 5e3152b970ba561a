package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import t4.a_2;

/**
 * Binds only a root LinearLayout. None of its children are held here.
 */
public final class SimpleRootBinding implements a_2 {
  @NonNull
  public final LinearLayout rootView;

  public SimpleRootBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
