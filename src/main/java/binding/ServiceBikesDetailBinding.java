/*
 * Inflates the bikes detail sheet, a NestedScrollView holding one bikes card, and binds that card
 * through ServiceBikesCardBinding.bind. The card's ten views are reached through bikesCard, not as
 * fields of this binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvolix.belvotra.R;

public final class ServiceBikesDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ServiceBikesCardBinding bikesCard;

  public ServiceBikesDetailBinding(@NonNull final NestedScrollView rootView,
      @NonNull final ServiceBikesCardBinding bikesCard) {
    this.rootView = rootView;
    this.bikesCard = bikesCard;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceBikesDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent, final boolean attachToParent) {
    // The sheet is inflated detached and added by hand when asked. The add happens before the card
    // lookup, so a missing card or card child throws with the root already in the parent.
    final View root = inflater.inflate(R.layout.sheet_layout_dynamic_static_shared_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final View card = ViewBindings.findChildViewById(root, R.id.bikes_card);
    if (card == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.bikes_card)));
    }
    // The card is bound before the NestedScrollView cast, so a failure in the card's lookups is
    // reported before any root-type problem.
    return new ServiceBikesDetailBinding((NestedScrollView) root, ServiceBikesCardBinding.bind(card));
  }
}
