/*
 * Binds the fragment_my_data layout, a LinearLayout whose five required children are includes: one
 * header and four rows. bind finds each include by id and wraps it in its own layout's binding,
 * MiscHeaderBinding for the header and MiscItemBinding for the rows. Callers therefore reach each
 * row's inner views through one binding type. inflate builds the view with the parent used only
 * for layout params, attaches it when asked and then binds it.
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

/** View binding for the layout fragment_my_data. */
public final class FragmentMyDataBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myDataHeader;
  /**
   * The four row fields share MiscItemBinding, so each row's views are reached the same way and
   * differ only by which include they wrap.
   */
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding myProfile;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding featuredPlaces;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding customizeMyInterests;
  @NonNull
  public final com.ixvolix.miscellaneous.databinding.MiscItemBinding unsubscribe;

  private FragmentMyDataBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myDataHeader, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding myProfile, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding featuredPlaces, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding customizeMyInterests, @NonNull com.ixvolix.miscellaneous.databinding.MiscItemBinding unsubscribe) {
    this.rootView = rootView;
    this.myDataHeader = myDataHeader;
    this.myProfile = myProfile;
    this.featuredPlaces = featuredPlaces;
    this.customizeMyInterests = customizeMyInterests;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyDataBinding bind(@NonNull View rootView) {
    // Lookups run header, profile, featured places, interests, unsubscribe. id is set before each
    // one, so missing reports the first absent include. Each include's own bind runs before the
    // next lookup, so any failure inside an earlier include comes before later includes are
    // checked.
    int id;
    id = R.id.my_data_header;
    View myDataHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (myDataHeaderView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscHeaderBinding myDataHeader = com.ixvolix.miscellaneous.databinding.MiscHeaderBinding.bind(myDataHeaderView);
    id = R.id.my_profile;
    View myProfileView = ViewBindings.findChildViewById(rootView, id);
    if (myProfileView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding myProfile = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(myProfileView);
    id = R.id.featured_places;
    View featuredPlacesView = ViewBindings.findChildViewById(rootView, id);
    if (featuredPlacesView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding featuredPlaces = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(featuredPlacesView);
    id = R.id.customize_my_interests;
    View customizeMyInterestsView = ViewBindings.findChildViewById(rootView, id);
    if (customizeMyInterestsView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding customizeMyInterests = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(customizeMyInterestsView);
    id = R.id.unsubscribe;
    View unsubscribeView = ViewBindings.findChildViewById(rootView, id);
    if (unsubscribeView == null) return missing(rootView, id);
    com.ixvolix.miscellaneous.databinding.MiscItemBinding unsubscribe = com.ixvolix.miscellaneous.databinding.MiscItemBinding.bind(unsubscribeView);
    // Reached only when all five includes were found and bound; the root must be a LinearLayout or
    // the cast throws ClassCastException.
    return new FragmentMyDataBinding((android.widget.LinearLayout) rootView, myDataHeader, myProfile, featuredPlaces, customizeMyInterests, unsubscribe);
  }

  /**
   * Always throws NullPointerException with the resource name of id; its return type lets bind use
   * it in return statements.
   */
  private static FragmentMyDataBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
