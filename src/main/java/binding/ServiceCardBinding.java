/*
 * Binds a generic service card: a LinearLayout root with action, favourite and image views plus
 * direction, placeholder, remaining realtime and stop number texts. bind checks eight children in
 * a fixed order under the given root and builds the binding only when all of them exist.
 * GeoPointSharedServiceDetailBinding calls it for the card in its sheet, so a missing child here
 * fails that sheet's inflate too.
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

public final class ServiceCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final AppCompatTextView direction;

  @NonNull
  public final AppCompatImageView favButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView placeholderText;

  @NonNull
  public final AppCompatTextView realtimeRemaining;

  @NonNull
  public final AppCompatTextView stopNumber;

  /**
   * The constructor takes seven views besides the root, several of the same type, and assigns them
   * by position. For example, swapping direction and stopNumber compiles and shows each text in
   * the other's view.
   */
  public ServiceCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView actionButton, @NonNull final AppCompatTextView direction,
      @NonNull final AppCompatImageView favButton, @NonNull final AppCompatImageView image,
      @NonNull final AppCompatTextView placeholderText,
      @NonNull final AppCompatTextView realtimeRemaining,
      @NonNull final AppCompatTextView stopNumber) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.direction = direction;
    this.favButton = favButton;
    this.image = image;
    this.placeholderText = placeholderText;
    this.realtimeRemaining = realtimeRemaining;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceCardBinding bind(@NonNull final View rootView) {
    // i is set to the same id just before each lookup and is read only on failure, so the message
    // names the first lookup that returned null.
    int i = R.id.service_action_button;
    final AppCompatImageView actionButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.service_action_button);
    if (actionButton != null) {
      i = R.id.service_direction;
      final AppCompatTextView direction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_direction);
      if (direction != null) {
        i = R.id.service_fav_button;
        final AppCompatImageView favButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.service_fav_button);
        if (favButton != null) {
          i = R.id.service_image;
          final AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.service_image);
          if (image != null) {
            i = R.id.service_placeholder_text;
            final AppCompatTextView placeholderText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_placeholder_text);
            if (placeholderText != null) {
              // service_price is one of the eight required lookups, so a card without it makes
              // bind throw even though no parameter of the constructor receives it. With every
              // earlier view present and service_price missing, the message names service_price.
              i = R.id.service_price;
              final AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_price);
              if (price != null) {
                i = R.id.service_realtime_remaining;
                final AppCompatTextView realtimeRemaining = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_realtime_remaining);
                if (realtimeRemaining != null) {
                  i = R.id.service_stop_number;
                  final AppCompatTextView stopNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_stop_number);
                  if (stopNumber != null) {
                    // The root cast runs only after all eight lookups succeed. A root that is not
                    // a LinearLayout throws ClassCastException instead of the missing-view
                    // message.
                    return new ServiceCardBinding((LinearLayout) rootView, actionButton, direction, favButton, image, placeholderText, realtimeRemaining, stopNumber);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup. getResourceName converts i into a package:type/entry name
    // for the exception text.
    final String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
