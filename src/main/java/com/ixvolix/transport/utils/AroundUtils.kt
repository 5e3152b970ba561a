/*
 * Extension helpers that fill transport list and card views from StopUi models and wire a favorite
 * toggle. Each bind function resolves the model's texts against the root view's Resources, writes
 * them into the binding's views, and then builds one spoken contentDescription for the root from
 * the same resolved values. Blank or null values hide their view or become "-", and the spoken
 * text gets either an empty part or a localized "unknown" word. setUpSharedServiceFavorite ties a
 * click handler and a lifecycle-bound flow collection to the same FavoritesView.
 */
package com.ixvolix.transport.utils

import app.ui.common.setNavigateToDetailDescription
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import app.touch.Binders
import binding.FavoriteStopBinding
import binding.RouteItemBinding
import binding.ServiceBatteryCardBinding
import binding.ServiceBikesCardBinding
import binding.ServiceCardBinding
import bounds.DisplayableBounds
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.around.domain.AroundTransportMode
import app.binding.PrideTixEmptyBinding
import app.favorites.FavoriteUi
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import lineicons.toDrawable
import app.stop.StopUi

/**
 * Builds a square box 0.02 degrees on each side of the location; for latitude 40.00 and longitude
 * 3.00 the corners are (40.02, 3.02) and (39.98, 2.98).
 */
fun Location.toSearchBounds() = 0.02.let { maxDistanceDegrees ->
    DisplayableBounds(
        MapLatLng(latitude + maxDistanceDegrees, longitude + maxDistanceDegrees),
        MapLatLng(latitude - maxDistanceDegrees, longitude - maxDistanceDegrees)
    )
}

/**
 * Binds a stop-like service card; the distance label appears only when the resolved distance is
 * not blank.
 */
fun ServiceCardBinding.bindServiceUi(serviceUi: StopUi.GeoPoint) {
    val resources = root.resources
    // With a null logo no image load starts, and the placeholder text keeps whatever visibility it
    // had; otherwise a failed load shows the placeholder and a successful one hides it.
    serviceUi.logo.resolve(resources)?.let { logo ->
        image.loadImage(
            url = logo,
            onError = { _, _ -> placeholderText.show() },
            onSuccess = { _, _ -> placeholderText.hide() }
        )
    }
    // A null service name gives an empty placeholder rather than the literal "null".
    placeholderText.text = serviceUi.serviceName?.resolve(resources).orEmpty()
    stopNumber.text = serviceUi.title.resolve(resources)
    direction.text = serviceUi.direction.resolve(resources)
    val distanceText = serviceUi.distance.resolve(resources)
    realtimeRemaining.text = distanceText
    realtimeRemaining.setVisible(distanceText.isNotBlank())

    val stopNumberContentDescription = serviceUi.slug.setUpTransportCommonCardContentDescription(
        uiTitle = serviceUi.title.resolve(resources),
        resources = resources
    )
    val stopDirectionContentDescription = resources.getString(
        R.string.transport_shared_service_located_content_description,
        serviceUi.direction.resolve(resources)
    )

    // A blank distance gives an empty walking part, but the separator before it is still kept in
    // the joined description.
    val walkingDistanceContentDescription = if (distanceText.isBlank()) ""
    else resources.getString(
        R.string.transport_shared_service_minutes_walking_content_description,
        distanceText
    )

    // The parts are spoken in fixed order: slug with title, direction, walking time.
    root.contentDescription =
        "$stopNumberContentDescription, $stopDirectionContentDescription, $walkingDistanceContentDescription"
}

/**
 * Binds the compact vehicle card, which carries battery, description and price instead of a
 * direction.
 */
fun ServiceBatteryCardBinding.bindCompactServiceUi(serviceUi: StopUi.Vehicle) {
    val resources = root.resources

    serviceUi.logo.resolve(resources)?.let { icon ->
        image.loadImage(icon)
    }

    serviceUi.logo.resolve(resources)?.let { icon ->
        image.loadImage(icon)
    }

    stopNumber.text = serviceUi.title.resolve(resources)
    val distanceText = serviceUi.distance.resolve(resources)
    realtimeRemaining.text = distanceText
    realtimeRemaining.setVisible(distanceText.isNotBlank())
    stopDescription.text = serviceUi.description
    batteryLevel.text = serviceUi.batteryLevel
    // The battery label is visible only when batteryLevel is non-null.
    batteryLevel.visibility = serviceUi.batteryLevel?.let {
        View.VISIBLE
    } ?: View.GONE
    price.text = serviceUi.price

    val stopNumberContentDescription = serviceUi.slug.setUpTransportCommonCardContentDescription(
        uiTitle = serviceUi.title.resolve(resources),
        resources = resources
    )
    val walkingDistanceContentDescription = if (distanceText.isBlank()) "" else
        resources.getString(
            R.string.transport_shared_service_minutes_walking_content_description,
            distanceText
        )
    // A null battery level appends an empty string after the last comma.
    root.contentDescription =
        "$stopNumberContentDescription, $walkingDistanceContentDescription, ${serviceUi.batteryLevel.orEmpty()}"
}

/**
 * Binds the parking card with counts of free spaces, mechanical bikes and electric bikes.
 */
fun ServiceBikesCardBinding.bindBikeServiceUi(serviceUi: StopUi.Parking) {
    val resources = root.resources

    serviceUi.logo.resolve(resources)?.let { icon ->
        image.loadImage(icon)
    }

    stopNumber.text = serviceUi.title.resolve(resources)
    direction.text = serviceUi.direction.resolve(resources)
    val distanceText = serviceUi.distance.resolve(resources)
    realtimeRemaining.text = distanceText
    realtimeRemaining.setVisible(distanceText.isNotBlank())
    val noValueText = "-"
    // Null counts show "-" on screen, while the spoken text below uses the localized unknown word
    // instead.
    freeSpaces.text = serviceUi.freeSpaces?.toString() ?: noValueText
    mechanicalBikes.text = serviceUi.mechanical?.toString() ?: noValueText
    electricBikes.text = serviceUi.electric?.toString() ?: noValueText

    // The mechanical-bikes row is hidden only when the slug is exactly "bicibox".
    mechanicalBikesLayout.setVisible(serviceUi.slug != "bicibox")

    val stopNumberContentDescription = serviceUi.slug.setUpTransportCommonCardContentDescription(
        uiTitle = serviceUi.title.resolve(resources),
        resources = resources
    )

    val stopDirectionContentDescription = resources.getString(
        R.string.transport_shared_service_located_content_description,
        serviceUi.direction.resolve(resources)
    )

    val walkingDistanceContentDescription = if (distanceText.isBlank()) ""
    else resources.getString(
        R.string.transport_shared_service_minutes_walking_content_description,
        distanceText
    )

    val noValue = resources.getString(R.string.transport_unknown_content_description)
    // The spoken availability covers free spaces and mechanical bikes only; the electric count is
    // not part of it.
    val availability = resources.getString(
        R.string.transport_dynamic_static_availability_content_description,
        serviceUi.freeSpaces?.toString() ?: noValue,
        serviceUi.mechanical?.toString() ?: noValue
    )

    root.contentDescription =
        "$stopNumberContentDescription, $stopDirectionContentDescription, $walkingDistanceContentDescription, $availability"
}

/**
 * Formats the shared card prefix with the receiver string, a slug at every call site, as the first
 * argument and the title as the second.
 */
private fun String.setUpTransportCommonCardContentDescription(
    uiTitle: String, resources: Resources
) = resources.getString(
    R.string.transport_common_shared_service_content_description,
    this,
    uiTitle
)

/**
 * Fills the empty-state view from resource ids and centres both texts.
 */
internal fun PrideTixEmptyBinding.bindIconTextItem(item: StopUi.NoServices) {
    title.setText(item.title)
    title.gravity = Gravity.CENTER

    subtitle.setText(item.description)
    subtitle.gravity = Gravity.CENTER

    icon.setImageResource(item.icon)
}

internal fun RouteItemBinding.bindLineItem(
    item: StopUi.Route2,
    hasAlerts: Boolean
) {
    title.text = item.name
    val drawable = item.icon.toDrawable(
        context = root.context,
        lineIconSize = LineIconSize.Small
    )
    // The icon container's content must be an AppCompatImageView; any other view type makes this
    // cast throw ClassCastException.
    val imageView = iconView.content as AppCompatImageView
    imageView.setImageDrawable(drawable)
    // The alerts phrase is added only when hasAlerts is true; otherwise an empty string fills that
    // slot of the line description.
    val alertsContentDescription = if (hasAlerts)
        root.resources.getString(
            R.string.transport_realtime_line_alerts_content_description
        )
    else ""
    root.contentDescription = root.resources.getString(
        R.string.commons_line_title_content_description,
        item.shortName, item.name,
        alertsContentDescription
    )
}

internal fun FavoriteStopBinding.bindFavoriteStopUi(item: StopUi.Stop2) {
    val colorHex = item.color.resolve(root.resources)
    // With a null resolved colour the icon background keeps its existing tint.
    colorHex?.let {
        DrawableCompat.setTint(itemIcon.background, it.toInt())
    }
    itemIcon.loadImage(item.icon.resolve(root.resources).orEmpty())
    title.text = item.name
    // Only bus stops show a subtitle with the stop code and its connections.
    if (item.isBus) {
        subtitle.text = root.context.getString(
            R.string.commons_favorite_stop_subtitle,
            item.code,
            item.routeConnections.toString().trim('[', ']')
        )
        subtitle.show()
    } else {
        subtitle.hide()
    }

    val distanceText =
        root.context.getString(
            R.string.transport_distance_in_minutes_placeholder,
            item.distanceInTime
        )
    distance.text = distanceText
    distance.contentDescription =
        root.resources.getString(
            R.string.commons_distance_text_content_description, distanceText
        )
    // The text and description are always set, but the view is shown only when distanceInTime is
    // not blank.
    distance.setVisible(item.distanceInTime.isNotBlank())
    root.setNavigateToDetailDescription()
}

/**
 * Compares by categoryKey, not by identity, so any mode sharing a category key with Bike, Shared,
 * Car or Taxi counts as supported.
 */
internal fun AroundTransportMode.isSupportedTransportMode() = listOf(
    AroundTransportMode.Bike,
    AroundTransportMode.Shared,
    AroundTransportMode.Car,
    AroundTransportMode.Taxi
).any { mode -> mode.categoryKey == categoryKey }

/**
 * Shows the favorite icon, sends taps to the view model, and keeps the icon state in sync with
 * favoriteUiFlow.
 */
fun Binders.setUpSharedServiceFavorite(
    favoriteUiHelper: FavoriteUiMapper,
    editFavoriteViewModel: FavoritesView,
    favoriteImage: AppCompatImageView,
    favoriteUiFlow: Flow<FavoriteUi>
) {
    // The initial icon comes from the mapper before any flow value arrives.
    favoriteUiHelper.bindIcon(favoriteImage, editFavoriteViewModel)
    favoriteImage.visibility = View.VISIBLE
    favoriteImage.setDebouncedClickListener {
        // A tap always passes isLoggedIn = false; the displayed state is then updated by the flow
        // collected below.
        editFavoriteViewModel.bindFavorite(favoriteUiHelper.createUiView(editFavoriteViewModel), isLoggedIn = false)
    }
    val lifecycle = lifecycleOwner().lifecycle
    // The coroutine lives in the owner's lifecycle scope and is cancelled when that lifecycle is
    // destroyed; flowWithLifecycle also stops collecting while the lifecycle is below STARTED and
    // restarts collection when it returns.
    lifecycle.coroutineScope.launch {
        favoriteUiFlow.flowWithLifecycle(lifecycle)
            .collect { favoriteUi ->
                editFavoriteViewModel.applyFavorite(
                    isFavorite = favoriteUi.isFavorite, favorite = favoriteUi.favorite
                )
            }
    }
}
