/*
 * Holds the typed views of the address search sheet: a FrameLayout root, the search field with its
 * left and right images, the result list, two progress bars, a scrim, a no-results view and the
 * select-on-map view. Unlike the other bindings here, its constructor is public and it has no bind
 * method. The code that inflates the layout builds the binding itself, and inflate only forwards
 * to inflateSearchAddressBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

/** View binding for the layout sheet_create_my_place_section_search_address (inflated and bound by SearchAddressInflater). */
public final class SheetCreateMyPlaceSectionSearchAddressBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * layoutNoResults, placeProgressScrim and selectOnMap are typed as plain View, so callers get
   * only View methods on them without a cast.
   */
  @NonNull
  public final android.view.View layoutNoResults;

  @NonNull
  public final android.widget.ProgressBar placeProgressBar;

  @NonNull
  public final android.view.View placeProgressScrim;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.EditText searchEditText;

  @NonNull
  public final android.widget.ImageView searchLeftImage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView searchResultList;

  @NonNull
  public final android.widget.ImageView searchRightImage;

  @NonNull
  public final android.view.View selectOnMap;

  /**
   * Each argument is stored as given, with no lookup or check, so getRoot and the fields return
   * exactly the views the caller passed.
   */
  public SheetCreateMyPlaceSectionSearchAddressBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View layoutNoResults, @NonNull android.widget.ProgressBar placeProgressBar, @NonNull android.view.View placeProgressScrim, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.EditText searchEditText, @NonNull android.widget.ImageView searchLeftImage, @NonNull androidx.recyclerview.widget.RecyclerView searchResultList, @NonNull android.widget.ImageView searchRightImage, @NonNull android.view.View selectOnMap) {
    this.rootView = rootView;
    this.layoutNoResults = layoutNoResults;
    this.placeProgressBar = placeProgressBar;
    this.placeProgressScrim = placeProgressScrim;
    this.progressBar = progressBar;
    this.searchEditText = searchEditText;
    this.searchLeftImage = searchLeftImage;
    this.searchResultList = searchResultList;
    this.searchRightImage = searchRightImage;
    this.selectOnMap = selectOnMap;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCreateMyPlaceSectionSearchAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // All three arguments pass through unchanged, so what parent and attachToParent do is decided
    // by inflateSearchAddressBinding.
    return com.ixvolix.user.createmyplace.ui.SearchAddressInflaterKt.inflateSearchAddressBinding(inflater, parent, attachToParent);
  }

}
