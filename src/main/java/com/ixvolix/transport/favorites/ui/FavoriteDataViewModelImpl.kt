/*
 * Turns a stream of saved favourites into a list of UI rows for a favourites screen, and exposes
 * the raw favourites, the rows and a slug-to-icon-and-colour map through the FavouritesRepository
 * properties. Both use cases are invoked once, when the object is built, and the style map is held
 * as a StateFlow in the given scope that starts at null. favoritesUi combines the favourites with
 * that map, so it emits again whenever either one changes. It folds the favourites, in their
 * order, into rows and inserts section titles between groups of different kinds. Station, stop and
 * service rows take their icon and background from the map by slug.
 */
package com.ixvolix.transport.favorites.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.utils.TextWrapper
import favorites.model.FavouritesListUiData
import favorites.model.FavouritesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlin.reflect.KClass
import usecase.UseCase

/**
 * The scope passed in controls how long the style map's upstream stays collected; neither use case
 * is invoked again after construction.
 */
public class FavoriteDataViewModelImpl(
    scope: CoroutineScope,
    getFavouritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    getAllSlugsWithIconsForSlugUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>
) : FavouritesRepository {

    /**
     * With WhileSubscribed the upstream runs only while at least one collector is present and
     * starts again for the next one. The value stays null until the first map arrives, so rows
     * built before then fall back to an empty icon and a white background.
     */
    public val slugsWithIcons: StateFlow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?> =
        getAllSlugsWithIconsForSlugUseCase(Unit)
            .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    /**
     * This flow is not shared, so each collector of favourites, favouriteItems or favoritesUi
     * collects the returned flow separately.
     */
    public val favorites: Flow<List<Favorite>> =
        getFavouritesUseCase(Unit)

    public val favoritesUi: Flow<List<FavouritesListUiData>> =
        combine(favorites, slugsWithIcons) { favorites, slugsWithIcons ->
            // Counts the section titles added so far; used as the title's id
            var titleIndex = 0
            // Worked example for the favourites [Stop, Station, Place]. The Stop gets a Title with
            // id "0", then its row. The Station follows a FavouritesListUiData.Stop row, and the
            // set holds Favorite.Station to FavouritesListUiData.Stop, which matches in reverse
            // order, so no title is added. The Place follows a Station row with no matching pair,
            // so a Title with id "1" goes before it.
            favorites.fold(emptyList<FavouritesListUiData>()) { acc, favorite ->
                buildList {
                    // Each step copies the rows built so far into a new list and then appends to
                    // that copy.
                    addAll(acc)
                    // A title is added for the first favourite. After that, one is added only when
                    // the list's last entry is not a Title and the pair (last entry's class,
                    // favourite's class) is not in getMixedFavouritesDesign in either order.
                    // Classes are compared exactly, so subclasses do not match.
                    if (acc.isEmpty() || (acc.last()::class != favorite::class
                                && acc.last()::class != FavouritesListUiData.Title::class
                                && getMixedFavouritesDesign().none { (first, second) ->
                                    (acc.last()::class == first && favorite::class == second)
                                            || (acc.last()::class == second && favorite::class == first)
                                }
                    )
                    ) {
                        // Stations and stops share one heading, and any other favourite type gets
                        // no title text.
                        val title = when (favorite) {
                            is Favorite.Station, is Favorite.Stop -> R.string.commons_stop_and_stations
                            is Favorite.Place -> R.string.commons_places
                            is Favorite.Service -> R.string.commons_services
                            is Favorite.Line -> R.string.commons_lines
                            else -> null
                        }

                        title?.let {
                            add(
                                FavouritesListUiData.Title(
                                    id = titleIndex.toString(),
                                    text = title
                                )
                            )
                        }
                        // This runs even when title is null, so title ids can skip a number
                        // wherever no Title was actually added.
                        titleIndex++
                    }

                    // The Place and Stop rows show the label when it is set and fall back to the
                    // name when the label is empty.
                    val item = when (favorite) {
                        is Favorite.Place ->
                            FavouritesListUiData.Place(
                                id = favorite.itemId,
                                title = favorite.label.ifEmpty { favorite.name },
                                address = favorite.address,
                                latitude = favorite.latitude,
                                longitude = favorite.longitude
                            )

                        is Favorite.Line -> FavouritesListUiData.Line(
                            icon = favorite.icon,
                            id = favorite.itemId,
                            title = favorite.shortName,
                            subtitle = favorite.name
                        )

                        is Favorite.Station -> FavouritesListUiData.Station(
                            id = favorite.itemId,
                            icon = slugsWithIcons?.get(Slug(favorite.slug))?.first
                                ?: ThemedIcon.createEmpty(),
                            backgroundColor = slugsWithIcons?.get(Slug(favorite.slug))?.second
                                ?: ThemedColor.createWhite(),
                            title = favorite.name
                        )

                        is Favorite.Stop -> FavouritesListUiData.Stop(
                            id = favorite.itemId,
                            icon = slugsWithIcons?.get(Slug(favorite.slug))?.first
                                ?: ThemedIcon.createEmpty(),
                            backgroundColor = slugsWithIcons?.get(Slug(favorite.slug))?.second
                                ?: ThemedColor.createWhite(),
                            title = favorite.label.ifEmpty { favorite.name },
                            address = if (favorite.label.isEmpty()) {
                                // With no label, the row title already shows the name, so the
                                // subtitle holds only the stop code. With a label, the resource
                                // below receives both the code and the name.
                                TextWrapper.Literal(
                                    text = favorite.code
                                )
                            } else {
                                TextWrapper.Resource(R.string.commons_favorite_stop_subtitle, favorite.code, favorite.name)
                            }
                        )

                        is Favorite.Service -> {
                            // The branches are tried in order. A non-empty label wins. Next, a geo
                            // point with a code puts that code into the geo-point resource. A geo
                            // point without a code shows its name. Any other service gets its
                            // itemId formatted into a resource string.
                            val serviceTitle = when {
                                favorite.label.isNotEmpty() -> TextWrapper.Literal(
                                    text = favorite.label
                                )

                                favorite.isGeoPoint && favorite.code.isNotEmpty() -> {
                                    TextWrapper.Resource(R.string.transport_shared_service_geo_point_title, favorite.code)
                                }

                                favorite.isGeoPoint -> {
                                    TextWrapper.Literal(
                                    text = favorite.name
                                    )
                                }

                                else -> {
                                    TextWrapper.Resource(R.string.transport_shared_services_dynamic_static_title, favorite.itemId)
                                }
                            }

                            val description = when {
                                // This test uses isBlank on the code, while the title test uses
                                // isNotEmpty. A code made only of spaces therefore picks the
                                // geo-point title but the plain literal description. When the test
                                // passes, the resource receives the description and the name.
                                favorite.isGeoPoint && !favorite.code.isBlank() && !favorite.name.isBlank() -> TextWrapper.Resource(R.string.transport_shared_service_taxi_address, favorite.description, favorite.name)

                                else -> TextWrapper.Literal(
                                    text = favorite.description
                                )
                            }

                            // If the map is null or has no entry for the slug, the row gets an
                            // empty icon and a white background, just as station and stop rows do.
                            FavouritesListUiData.Service(
                                id = favorite.itemId,
                                icon = slugsWithIcons?.get(Slug(favorite.slug))?.first
                                    ?: ThemedIcon.createEmpty(),
                                backgroundColor = slugsWithIcons?.get(Slug(favorite.slug))?.second
                                    ?: ThemedColor.createWhite(),
                                title = serviceTitle,
                                subtitle = description
                            )
                        }
                    }

                    // Any title added in this step comes after every earlier entry, and the new
                    // item always goes last.
                    add(item)
                }
            }
        }

    /**
     * The three overrides return the same flow objects as the public properties, so reading either
     * name gives the same behaviour and the same collection semantics.
     */
    override val favourites: Flow<List<Favorite>>
        get() = favorites

    override val favouriteItems: Flow<List<FavouritesListUiData>>
        get() = favoritesUi

    /**
     * Returns the same StateFlow as slugsWithIcons, so callers see null until the first icon map
     * arrives.
     */
    override val lineStyles: StateFlow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>
        get() = slugsWithIcons

    // Pairs of types that may follow each other without a new section title
    private fun getMixedFavouritesDesign(): Set<Pair<KClass<*>, KClass<*>>> = setOf(
        Favorite.Station::class to Favorite.Stop::class,
        FavouritesListUiData.Station::class to FavouritesListUiData.Stop::class,
        Favorite.Station::class to FavouritesListUiData.Stop::class,
        FavouritesListUiData.Station::class to Favorite.Stop::class,
        FavouritesListUiData.Stop::class to Favorite.Stop::class,
        FavouritesListUiData.Station::class to Favorite.Station::class,
        FavouritesListUiData.Place::class to Favorite.Place::class,
        FavouritesListUiData.Service::class to Favorite.Service::class,
        FavouritesListUiData.Line::class to Favorite.Line::class
    )
}
