package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.HeaderBinding;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a LinearLayout root with a nested HeaderBinding, a ViewPager2 and a TabLayout. It performs
 * no lookup or check, so the caller must supply every view, and tying the tabs to the pager is
 * left to code outside this class.
 */
public final class TabsPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  public TabsPagerBinding(@NonNull final LinearLayout rootView, @NonNull final HeaderBinding header,
      @NonNull final ViewPager2 pager, @NonNull final TabLayout tabs) {
    this.rootView = rootView;
    this.header = header;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
