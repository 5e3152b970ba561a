package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * Scrollable detail sheet holding a single battery card. The card is a nested binding, so its
 * views are reached through batteryCard.
 */
public final class ServiceBatteryDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ServiceBatteryCardBinding batteryCard;

  public ServiceBatteryDetailBinding(@NonNull final NestedScrollView rootView,
      @NonNull final ServiceBatteryCardBinding batteryCard) {
    this.rootView = rootView;
    this.batteryCard = batteryCard;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
