/*
 * Binds the planner results sheet: a NestedScrollView root with a title, a container, a button,
 * two RecyclerView lists with a label between them, and two included sub-layouts wrapped as nested
 * bindings. inflate only creates the tree and optionally attaches it, then hands it to bind. bind
 * does every lookup in a fixed order and either returns a complete binding or throws naming the
 * first missing id. bind can also be called on a tree inflated elsewhere, as long as its root is a
 * NestedScrollView.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LayoutBinding;

import common.PanelBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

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

  @NonNull
  public static PlannerResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.planner_results, parent, false);
    // The view is attached only when asked and a parent exists, so a null parent with
    // attachToParent true returns a detached root instead of failing. The view is added before
    // bind, so a failed lookup leaves it attached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** header is the included sheet toolbar and panel the progress row, each bound as a whole. */
  @NonNull
  public static PlannerResultsBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup and breaks out of the labelled block on null. The code
    // after the block therefore runs only on failure, with id naming the first missing view in the
    // order title, container, button, header, first_list, label, second_list, panel.
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) break missingId;
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) break missingId;
      id = R.id.header;
      // The header and panel roots are found as plain LinearLayouts and wrapped below. Only their
      // presence is checked here; their own children are not looked up at this point.
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) break missingId;
      id = R.id.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) break missingId;
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) break missingId;
      id = R.id.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) break missingId;
      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) break missingId;
      // The root cast runs only after all eight lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new PlannerResultsBinding((NestedScrollView) rootView, title, container, button,
          new LayoutBinding(header, 0), firstList, label, secondList, new PanelBinding(panel));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
