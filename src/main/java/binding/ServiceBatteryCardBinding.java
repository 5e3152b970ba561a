/*
 * Binds a battery service card: a LinearLayout root with an action button, an image and text views
 * for battery level, price, remaining realtime, stop description and stop number. bind looks up
 * all seven children in a fixed order under the given root and builds the binding only when every
 * one exists. ServiceBatteryDetailBinding calls bind on the card it finds inside its sheet, so a
 * missing child here fails that sheet's inflate as well.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ServiceBatteryCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView batteryLevel;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView realtimeRemaining;

  @NonNull
  public final AppCompatTextView stopDescription;

  @NonNull
  public final AppCompatTextView stopNumber;

  /**
   * Six of the arguments are AppCompatTextView or AppCompatImageView, so swapping two of the same
   * type, for example price and stopNumber, compiles and wires each field to the wrong view.
   */
  public ServiceBatteryCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatTextView batteryLevel,
      @NonNull final AppCompatImageView actionButton, @NonNull final AppCompatImageView image,
      @NonNull final AppCompatTextView price, @NonNull final AppCompatTextView realtimeRemaining,
      @NonNull final AppCompatTextView stopDescription,
      @NonNull final AppCompatTextView stopNumber) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.actionButton = actionButton;
    this.image = image;
    this.price = price;
    this.realtimeRemaining = realtimeRemaining;
    this.stopDescription = stopDescription;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceBatteryCardBinding bind(@NonNull final View rootView) {
    // Each lookup passes the literal id, and i is updated to the same value just before it. i
    // exists only so the failure path can name the lookup that returned null.
    int i = R.id.battery_level;
    final AppCompatTextView batteryLevel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.battery_level);
    if (batteryLevel != null) {
      i = R.id.service_action_button;
      final AppCompatImageView actionButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.service_action_button);
      if (actionButton != null) {
        i = R.id.service_image;
        final AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.service_image);
        if (image != null) {
          // If every lookup up to service_image succeeds and service_price is missing, i is
          // R.id.service_price when control leaves the nest, and the message names service_price.
          i = R.id.service_price;
          final AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_price);
          if (price != null) {
            i = R.id.service_realtime_remaining;
            final AppCompatTextView realtimeRemaining = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_realtime_remaining);
            if (realtimeRemaining != null) {
              i = R.id.service_stop_description;
              final AppCompatTextView stopDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_stop_description);
              if (stopDescription != null) {
                i = R.id.service_stop_number;
                final AppCompatTextView stopNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_stop_number);
                if (stopNumber != null) {
                  // The root cast runs only after all seven lookups succeed. bind therefore needs
                  // a LinearLayout root, and any other root type throws ClassCastException instead
                  // of the missing-view message.
                  return new ServiceBatteryCardBinding((LinearLayout) rootView, batteryLevel, actionButton, image, price, realtimeRemaining, stopDescription, stopNumber);
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns i into a package:type/entry
    // name, which is the text the exception carries.
    final String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
