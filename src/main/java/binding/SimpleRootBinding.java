package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Holder for a bare LinearLayout root with no children bound and no inflate or bind method;
 * getRoot returns exactly the layout given to the constructor.
 */
public final class SimpleRootBinding implements ViewBinding {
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
