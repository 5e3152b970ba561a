package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvolix.belvotra.R;
import com.ixvolix.transport.search.ui.SearchNestedScrollView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.binding.HeaderBinding;
import app.binding.IconMenuBinding;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of sheet_layout_search. The root is a SearchNestedScrollView, which getRoot exposes only
 * as a View. header, mapControls and footer are nested bindings over the sheet's three sub-layouts:
 * <ul>
 *   <li>header: IconMenuBinding type 3 over layout_search_default; leadIcon = favourites_recycler,
 *   menuTitleIcon = recent_searches_recycler, icon = show_more (Button).</li>
 *   <li>mapControls: MapControlsLayoutBinding over layout_search_empty (root only); search_map
 *   must exist inside it but is not stored, so reach it with findViewById(R.id.search_map).</li>
 *   <li>footer: HeaderBinding type 3 over layout_search_searching; leadView = progress_bar
 *   (LinearProgressIndicator), titleView = search_recycler (RecyclerView).</li>
 *   <li>progress: place_progress_bar, outside the three sub-layouts.</li>
 * </ul>
 */
public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  public final SearchNestedScrollView rootView;

  @NonNull
  public final IconMenuBinding header;

  @NonNull
  public final MapControlsLayoutBinding mapControls;

  @NonNull
  public final HeaderBinding footer;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * header and footer are different binding types, so the compiler rejects a swap between them.
   */
  public SearchResultsBinding(@NonNull final SearchNestedScrollView rootView,
      @NonNull final IconMenuBinding header, @NonNull final MapControlsLayoutBinding mapControls,
      @NonNull final HeaderBinding footer, @NonNull final CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.header = header;
    this.mapControls = mapControls;
    this.footer = footer;
    this.progress = progress;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.sheet_layout_search, parent, false);
    // Added before bind, so the view stays attached if a lookup throws.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception names the first missing view. Children of a
    // sub-layout are looked up inside that sub-layout.
    missingId: {
      id = R.id.layout_search_default;
      LinearLayout defaultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.favourites_recycler;
      RecyclerView favouritesRecycler = (RecyclerView) ViewBindings.findChildViewById(defaultLayout, id);
      if (favouritesRecycler == null) {
        break missingId;
      }

      id = R.id.recent_searches_recycler;
      RecyclerView recentSearchesRecycler =
          (RecyclerView) ViewBindings.findChildViewById(defaultLayout, id);
      if (recentSearchesRecycler == null) {
        break missingId;
      }

      id = R.id.show_more;
      Button showMore = (Button) ViewBindings.findChildViewById(defaultLayout, id);
      if (showMore == null) {
        break missingId;
      }

      // RecyclerView, RecyclerView, Button selects the type-3 constructor.
      IconMenuBinding header =
          new IconMenuBinding(defaultLayout, favouritesRecycler, recentSearchesRecycler, showMore);

      id = R.id.layout_search_empty;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // search_map must exist but is not stored.
      id = R.id.search_map;
      Button searchMap = (Button) ViewBindings.findChildViewById(emptyLayout, id);
      if (searchMap == null) {
        break missingId;
      }

      MapControlsLayoutBinding mapControls = new MapControlsLayoutBinding(emptyLayout);

      id = R.id.layout_search_searching;
      LinearLayout searchingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchingLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar =
          (LinearProgressIndicator) ViewBindings.findChildViewById(searchingLayout, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = (RecyclerView) ViewBindings.findChildViewById(searchingLayout, id);
      if (searchRecycler == null) {
        break missingId;
      }

      HeaderBinding footer = new HeaderBinding(searchingLayout, progressBar, searchRecycler, 3);

      id = R.id.place_progress_bar;
      CircularProgressIndicator placeProgressBar =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (placeProgressBar == null) {
        break missingId;
      }

      return new SearchResultsBinding((SearchNestedScrollView) rootView, header, mapControls, footer,
          placeProgressBar);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
