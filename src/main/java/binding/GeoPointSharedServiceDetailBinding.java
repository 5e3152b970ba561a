/*
 * Binds a sheet whose root is a NestedScrollView holding one service card, and exposes that card
 * as a nested ServiceCardBinding. inflate builds the tree detached from any parent, adds it to the
 * parent when asked, finds service_card and passes it to ServiceCardBinding.bind. Both levels of
 * lookup therefore finish before an instance exists, and a missing view at either level throws
 * instead of returning a partial binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class GeoPointSharedServiceDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ServiceCardBinding serviceCard;

  public GeoPointSharedServiceDetailBinding(@NonNull final NestedScrollView rootView,
      @NonNull final ServiceCardBinding serviceCard) {
    this.rootView = rootView;
    this.serviceCard = serviceCard;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoPointSharedServiceDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false and then adding by hand puts the root in the parent before any
    // lookup runs. If service_card or one of its children is missing, the exception is thrown with
    // the root already attached.
    final View root = inflater.inflate(R.layout.sheet_layout_geo_point_shared_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final View _serviceCard = ViewBindings.findChildViewById(root, R.id.service_card);
    if (_serviceCard == null) {
      final String resourceName = root.getResources().getResourceName(R.id.service_card);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    final ServiceCardBinding serviceCard = ServiceCardBinding.bind(_serviceCard);
    // The cast assumes the layout root is a NestedScrollView. Any other root type throws
    // ClassCastException here, after the card has been bound.
    return new GeoPointSharedServiceDetailBinding((NestedScrollView) root, serviceCard);
  }
}
