/*
 * Binds a bike-sharing service card: a LinearLayout root with text views for electric bikes, free
 * spaces, mechanical bikes, direction, remaining realtime and stop number, a LinearLayout around
 * the mechanical count, and action, favourite and image views. bind looks up all ten children in
 * one fixed order under the given root and returns a binding only when every one exists.
 * ServiceBikesDetailBinding relies on bind for the card inside its sheet, so any change to the
 * card layout's ids must be reflected here.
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

public final class ServiceBikesCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView electricBikes;

  @NonNull
  public final AppCompatTextView freeSpaces;

  @NonNull
  public final AppCompatTextView mechanicalBikes;

  @NonNull
  public final LinearLayout mechanicalBikesLayout;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final AppCompatTextView direction;

  @NonNull
  public final AppCompatImageView favButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView realtimeRemaining;

  @NonNull
  public final AppCompatTextView stopNumber;

  /**
   * Most arguments share a type: five AppCompatTextView, three AppCompatImageView and two
   * LinearLayout including the root. Argument order alone tells them apart, so a swap such as
   * electricBikes with freeSpaces compiles and shows each count in the other's view.
   */
  public ServiceBikesCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatTextView electricBikes, @NonNull final AppCompatTextView freeSpaces,
      @NonNull final AppCompatTextView mechanicalBikes,
      @NonNull final LinearLayout mechanicalBikesLayout,
      @NonNull final AppCompatImageView actionButton, @NonNull final AppCompatTextView direction,
      @NonNull final AppCompatImageView favButton, @NonNull final AppCompatImageView image,
      @NonNull final AppCompatTextView realtimeRemaining,
      @NonNull final AppCompatTextView stopNumber) {
    this.rootView = rootView;
    this.electricBikes = electricBikes;
    this.freeSpaces = freeSpaces;
    this.mechanicalBikes = mechanicalBikes;
    this.mechanicalBikesLayout = mechanicalBikesLayout;
    this.actionButton = actionButton;
    this.direction = direction;
    this.favButton = favButton;
    this.image = image;
    this.realtimeRemaining = realtimeRemaining;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceBikesCardBinding bind(@NonNull final View rootView) {
    // i is set to the same id just before each lookup, so when a lookup returns null the id of
    // that lookup is still in i and the later ones are never run. For example, with the first four
    // present and service_action_button missing, i is R.id.service_action_button and the message
    // names it.
    int i = R.id.electric_bikes;
    final AppCompatTextView electricBikes = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.electric_bikes);
    if (electricBikes != null) {
      i = R.id.free_spaces;
      final AppCompatTextView freeSpaces = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.free_spaces);
      if (freeSpaces != null) {
        i = R.id.mechanical_bikes;
        final AppCompatTextView mechanicalBikes = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.mechanical_bikes);
        if (mechanicalBikes != null) {
          i = R.id.mechanical_bikes_layout;
          // mechanical_bikes_layout is required alongside the mechanical_bikes text inside it.
          // Both are stored, so the wrapper and the count can be handled separately.
          final LinearLayout mechanicalBikesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mechanical_bikes_layout);
          if (mechanicalBikesLayout != null) {
            i = R.id.service_action_button;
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
                    i = R.id.service_realtime_remaining;
                    final AppCompatTextView realtimeRemaining = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_realtime_remaining);
                    if (realtimeRemaining != null) {
                      i = R.id.service_stop_number;
                      final AppCompatTextView stopNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.service_stop_number);
                      if (stopNumber != null) {
                        // The root cast runs only after all ten lookups succeed. A root that is
                        // not a LinearLayout throws ClassCastException instead of the missing-view
                        // message.
                        return new ServiceBikesCardBinding((LinearLayout) rootView, electricBikes, freeSpaces, mechanicalBikes, mechanicalBikesLayout, actionButton, direction, favButton, image, realtimeRemaining, stopNumber);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName resolves i, the id of the failed lookup, into a package:type/entry name for
    // the exception text.
    final String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
