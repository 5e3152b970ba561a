/*
 * Binds the map layers screen to its header, description and layer list under a LinearLayout root.
 * bind finds them by id and returns the binding; there is no inflate method, so callers pass a
 * view that is already inflated. A missing view makes bind throw a NullPointerException with its
 * resource name.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.HeaderBinding;
import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Map layers screen: the header, a description and the list of layers.
 */
public final class FragmentMapLayersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final AppCompatTextView headerDescription;

  @NonNull
  public final RecyclerView layersRecycler;

  /**
   * Public, so a binding can also be built directly, without the checks that bind makes.
   */
  public FragmentMapLayersBinding(@NonNull final LinearLayout rootView,
      @NonNull final HeaderBinding header, @NonNull final AppCompatTextView headerDescription,
      @NonNull final RecyclerView layersRecycler) {
    this.rootView = rootView;
    this.header = header;
    this.headerDescription = headerDescription;
    this.layersRecycler = layersRecycler;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapLayersBinding bind(@NonNull final View rootView) {
    int id = R.id.header;
    // The header is an included layout: the view found here becomes the root that
    // HeaderBinding.bind searches, so its own children are checked inside that call before the
    // later ids are looked up.
    final View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView != null) {
      final HeaderBinding header = HeaderBinding.bind(headerView);
      id = R.id.header_description;
      final AppCompatTextView headerDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (headerDescription != null) {
        id = R.id.layers_recycler;
        final RecyclerView layersRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (layersRecycler != null) {
          return new FragmentMapLayersBinding((LinearLayout) rootView, header, headerDescription,
              layersRecycler);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
