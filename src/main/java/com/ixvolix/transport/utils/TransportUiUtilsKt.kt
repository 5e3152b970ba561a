/*
 * Turns transport and search domain objects into map markers and wires the action buttons of the
 * transport sheet toolbar. Stops and stations share one icon builder, which looks up a themed icon
 * and a background color by slug in a map the caller supplies. Places and accesses use fixed
 * drawable resources instead. Each marker keeps its source object as its tag (for stations, a
 * SharedServiceInfo built from it), so tap handling can recover it from the marker.
 */
package com.ixvolix.transport.utils

import com.ixvolix.transport.databinding.TransportSheetToolbarBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.sharedservices.SharedServiceLocationType
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.map.wrapper.models.MapIconSize
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapThemedColor
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import app.ui.common.setAccessibilityRole
import com.ixvolix.commons.sharedservices.AreaType
import geo.distance.PlatformDistanceCalculator
import favorites.Favoritable
import app.location2.GeoPoint
import app.stations.model.Station

/**
 * Place pins use a fixed drawable and an empty title and snippet. The id is the location's string
 * form, so two places whose Location prints the same get the same id.
 */
@Suppress("MagicNumber")
internal fun createPlaceMarker(
    latLng: Location,
    isFavorite: Boolean,
    data: Searchable.Place,
) = MapMarker(
    id = latLng.toString(),
    position = MapLatLng(latLng.latitude, latLng.longitude),
    title = "",
    snippet = "",
    markerKey =
        MarkerIconKey.Resource(
            icon = MapThemedIcon.Resource(R.drawable.ic_pin_place),
            isFavorite = isFavorite,
        ),
    tag = data,
)

/**
 * Builds a Location from this point's coordinates and measures with a new
 * PlatformDistanceCalculator on every call, converting its result to Double.
 */
internal fun GeoPoint.distanceToLocation(location: Location): Double {
    val currentLocation =
        Location(
            longitude = longitude,
            latitude = latitude,
        )
    return PlatformDistanceCalculator().distance(location, currentLocation).toDouble()
}

/**
 * An explicit isFavorite wins over defaultFavorite; both callers here pass null, so the marker's
 * own favorite state decides. A slug missing from iconColors falls back to resource -1 for the
 * icon and -1 for both colors. Icon and color are read separately from the pair, so either one can
 * fall back on its own.
 */
private fun buildCompoundIconKey(
    slug: String,
    defaultFavorite: Boolean,
    iconColors: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
    isFavorite: Boolean?,
): MarkerIconKey.Compound =
    MarkerIconKey.Compound(
        icon =
            iconColors[Slug(slug)]?.first?.let {
                MapThemedIcon.Reference(
                    lightUrl = it.lightUrl,
                    darkUrl = it.darkUrl,
                )
            } ?: MapThemedIcon.Resource(-1),
        backgroundColor =
            iconColors[Slug(slug)]?.second?.let {
                MapThemedColor(
                    lightColor = it.lightColor,
                    darkColor = it.darkColor,
                )
            } ?: MapThemedColor(lightColor = -1, darkColor = -1),
        isFavorite = isFavorite ?: defaultFavorite,
    )

/**
 * All four buttons are marked selected and given the button accessibility role; the three
 * callbacks are attached through setDebouncedClickListener.
 */
fun TransportSheetToolbarBinding.setupActionButtons(
    onReportClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onGoClick: () -> Unit,
) {
    shareButton.isSelected = true
    reportButton.isSelected = true
    favButton.isSelected = true
    goButton.isSelected = true

    shareButton.setAccessibilityRole(ViewRole.Button)
    reportButton.setAccessibilityRole(ViewRole.Button)
    favButton.setAccessibilityRole(ViewRole.Button)
    goButton.setAccessibilityRole(ViewRole.Button)

    reportButton.setDebouncedClickListener { onReportClick() }
    favButton.setDebouncedClickListener { onFavoritesClick() }
    goButton.setDebouncedClickListener { onGoClick() }
}

/**
 * No override is passed, so the stop's own isFavorite sets the favorite badge; the Stop itself is
 * the tag.
 */
internal fun Stop.toMapMarker(
    iconColors: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
): MapMarker =
    MapMarker(
        id = stopId,
        position =
            MapLatLng(
                latitude = latitude,
                longitude = longitude,
            ),
        markerKey =
            buildCompoundIconKey(
                slug = slug,
                defaultFavorite = isFavorite,
                iconColors = iconColors,
                isFavorite = null,
            ),
        tag = this,
    )

/**
 * Only stations that implement Favoritable can show as favorites; all others default to false. The
 * tag carries a type that mirrors the Station subtype and an areaType that is Zbe exactly when the
 * slug is listed in carSlugs, e.g. slug "x" with carSlugs ["x"] gives Zbe.
 */
internal fun Station.toMapMarker(
    iconColors: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
    carSlugs: List<String>,
): MapMarker =
    MapMarker(
        id = id.id,
        position = MapLatLng(latitude, longitude),
        markerKey =
            buildCompoundIconKey(
                slug = slug,
                defaultFavorite = (this as? Favoritable)?.isFavorite ?: false,
                iconColors = iconColors,
                isFavorite = null,
            ),
        tag =
            SharedServiceInfo(
                id = id,
                slug = Slug(slug),
                type =
                    when (this) {
                        is Station.DynamicStatic -> SharedServiceLocationType.DynamicStatic
                        is Station.Dynamic -> SharedServiceLocationType.Dynamic
                        is Station.GeoPoint -> SharedServiceLocationType.GeoPoint
                    },
                areaType = slug.toAreaType(carSlugs),
            ),
    )

/**
 * Access markers use a fixed icon and size, a z-index of 1500 to sit above lower-indexed markers,
 * and the access type's name as snippet. Only the selected access opens its info window.
 */
@Suppress("MagicNumber")
internal fun StopAccessModel.toMapMarker(selectedAccessId: String?): MapMarker =
    MapMarker(
        id = id,
        position =
            MapLatLng(
                latitude = latitude,
                longitude = longitude,
            ),
        title = name,
        snippet = type.name,
        markerKey =
            MarkerIconKey.Resource(
                icon = MapThemedIcon.Resource(R.drawable.ic_subway_access),
                size = MapIconSize.Resource(R.dimen.access_marker),
            ),
        zIndex = 1500f,
        // Accesses other than the selected one are dimmed
        alpha =
            if (selectedAccessId == null || id == selectedAccessId) {
                // With no selection, every access counts as selected and stays fully opaque.
                1f
            } else {
                // For example, with "a" selected, access "b" lands here and is drawn at 0.4 alpha.
                0.4f
            },
        showInfoWindow = id == selectedAccessId,
        tag = this,
    )

/**
 * Stop marker from the stop and the slug icons, as the map, search and detail screens build it.
 */
fun stopToMapMarker(
    stop: Stop,
    iconColors: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
): MapMarker = stop.toMapMarker(iconColors)

/**
 * Car services are subject to the low-emission zone; every other service is not.
 */
private fun String.toAreaType(carSlugs: List<String>): AreaType =
    if (this in carSlugs) AreaType.Zbe else AreaType.None
