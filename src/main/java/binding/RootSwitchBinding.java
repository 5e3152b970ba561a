/*
 * Wraps a container that can be one of two root types, plus a tag object and two child views.
 * rootType selects how getRoot casts the container, and the constructor keeps the caller's values
 * without checking that rootType matches the container's real class.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

public final class RootSwitchBinding implements ViewBinding {
  // 0: the root is a NestedScrollView, otherwise a LinearLayout
  public final int rootType;

  @NonNull
  public final ViewGroup container;

  @NonNull
  public final Object tag;

  @NonNull
  public final View first;

  @NonNull
  public final View second;

  public RootSwitchBinding(@NonNull final ViewGroup container,
      @NonNull final Object tag, @NonNull final View first,
      @NonNull final View second, @NonNull final TextView third, final int rootType) {
    this.rootType = rootType;
    this.container = container;
    this.tag = tag;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // The cast must match rootType: 0 needs a NestedScrollView and any other value needs a
    // LinearLayout, otherwise getRoot throws ClassCastException. For example, rootType 1 with a
    // LinearLayout container returns that same object.
    switch (rootType) {
      case 0:
        return (NestedScrollView) container;
      default:
        return (LinearLayout) container;
    }
  }
}
