package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a RecyclerView root and a second RecyclerView reference, both supplied by the caller with
 * no lookup. The constructor does not check whether firstList is a different view from rootView.
 */
public final class TwoListBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView firstList;

  public TwoListBinding(@NonNull final RecyclerView rootView,
      @NonNull final RecyclerView firstList) {
    this.rootView = rootView;
    this.firstList = firstList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
