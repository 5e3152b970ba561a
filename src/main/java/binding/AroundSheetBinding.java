/*
 * Holds typed references to the four child views of the around_sheet layout under its LinearLayout
 * root, so callers reach them as fields instead of by id. inflate creates the layout and hands it
 * to bind, and bind builds the binding only when all four children are found. A missing child
 * makes bind throw a NullPointerException naming that resource.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvolix.belvotra.R;

/** Binding of layout around_sheet: a transport mode's services and the stops around. */
public final class AroundSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aroundTitle;

  @NonNull
  public final RecyclerView aroundSections;

  @NonNull
  public final ProgressBar aroundProgress;

  @NonNull
  public final RecyclerView aroundList;

  /**
   * Private, so instances come only from bind after each view was found.
   */
  private AroundSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView aroundTitle,
      @NonNull RecyclerView aroundSections, @NonNull ProgressBar aroundProgress,
      @NonNull RecyclerView aroundList) {
    this.rootView = rootView;
    this.aroundTitle = aroundTitle;
    this.aroundSections = aroundSections;
    this.aroundProgress = aroundProgress;
    this.aroundList = aroundList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AroundSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; the view is added
    // below only when attachToParent is set and a parent exists.
    View root = inflater.inflate(R.layout.around_sheet, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AroundSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the view that was not found; a
    // missing around_progress reaches the error with id equal to R.id.around_progress.
    missingId: {
      id = R.id.around_title;
      TextView aroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (aroundTitle == null) break missingId;
      id = R.id.around_sections;
      RecyclerView aroundSections = ViewBindings.findChildViewById(rootView, id);
      if (aroundSections == null) break missingId;
      id = R.id.around_progress;
      ProgressBar aroundProgress = ViewBindings.findChildViewById(rootView, id);
      if (aroundProgress == null) break missingId;
      id = R.id.around_list;
      RecyclerView aroundList = ViewBindings.findChildViewById(rootView, id);
      if (aroundList == null) break missingId;
      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new AroundSheetBinding((LinearLayout) rootView, aroundTitle, aroundSections,
          aroundProgress, aroundList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
