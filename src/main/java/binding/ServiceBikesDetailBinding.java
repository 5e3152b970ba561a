package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * Scrollable detail sheet holding one bikes card. Its views are reached through the nested
 * bikesCard binding.
 */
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
}
