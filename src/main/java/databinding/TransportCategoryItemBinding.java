/*
 * Wraps a layout whose root is itself a RecyclerView, so the binding holds only the root and
 * inflate needs no child lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixvolix.belvotra.R;

/** View binding for the layout transport_category_item: one tab's list. */
public final class TransportCategoryItemBinding implements ViewBinding {
  @NonNull private final RecyclerView rootView;

  private TransportCategoryItemBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached by hand. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.transport_category_item, parent, false);
    if (attachToParent) parent.addView(root);
    // Throws ClassCastException unless the inflated root is a RecyclerView.
    return new TransportCategoryItemBinding((RecyclerView) root);
  }
}
