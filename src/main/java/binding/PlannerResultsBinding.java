package binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LayoutBinding;

import common.PanelBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Planner results screen with two lists. header and panel are nested bindings rather than views,
 * so their children are reached through them.
 */
public final class PlannerResultsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button button;

  @NonNull
  public final LayoutBinding header;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final PanelBinding panel;

  /**
   * firstList and secondList, and title and label, share types. Swapping either pair in the call
   * compiles and only shows up on screen.
   */
  public PlannerResultsBinding(@NonNull final NestedScrollView rootView,
      @NonNull final AppCompatTextView title, @NonNull final LinearLayout container,
      @NonNull final Button button, @NonNull final LayoutBinding header,
      @NonNull final RecyclerView firstList, @NonNull final AppCompatTextView label,
      @NonNull final RecyclerView secondList, @NonNull final PanelBinding panel) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.button = button;
    this.header = header;
    this.firstList = firstList;
    this.label = label;
    this.secondList = secondList;
    this.panel = panel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
