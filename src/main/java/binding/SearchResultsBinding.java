package binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixvolix.transport.search.ui.SearchNestedScrollView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.binding.HeaderBinding;
import app.binding.IconMenuBinding;

import common.MapControlsLayoutBinding;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a SearchNestedScrollView, which getRoot exposes only as a View. header, mapControls
 * and footer are nested bindings.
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
}
