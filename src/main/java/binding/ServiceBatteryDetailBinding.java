/*
 * Inflates the battery detail sheet, a NestedScrollView holding one battery card, and binds that
 * card through ServiceBatteryCardBinding.bind. The result exposes the card only as a nested
 * binding, so its views are reached through batteryCard.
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

  @NonNull
  public static ServiceBatteryDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent, final boolean attachToParent) {
    // The sheet is inflated detached and added to the parent by hand when asked. The add happens
    // before the card lookup, so a missing card or card child throws with the root already
    // attached.
    final View root = inflater.inflate(R.layout.sheet_layout_dynamic_shared_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final View card = ViewBindings.findChildViewById(root, R.id.battery_card);
    if (card == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.battery_card)));
    }
    // ServiceBatteryCardBinding.bind runs before the root cast, so a missing card child throws
    // before the NestedScrollView cast is checked.
    return new ServiceBatteryDetailBinding((NestedScrollView) root, ServiceBatteryCardBinding.bind(card));
  }
}
