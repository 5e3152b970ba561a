/*
 * Picks what the map's marker query covers; every variant carries the visible region and cluster
 * visibility, and MapMarkersUseCase derives the slug filter from which variant it gets.
 */
package app.map.markers

import app.map2.MapVisibleRegion

sealed class MapFilter {
    internal abstract val visibleRegion: MapVisibleRegion
    internal abstract val areClustersVisible: Boolean
    /**
     * SpecificSlugs sets this through its constructor; the other two variants keep true.
     */
    internal open val addFavoritePlaces: Boolean = true

    internal data class SelectedInterests(
        override val visibleRegion: MapVisibleRegion,
        override val areClustersVisible: Boolean,
    ) : MapFilter()

    internal data class SpecificSlugs(
        override val visibleRegion: MapVisibleRegion,
        override val areClustersVisible: Boolean,
        val selectedSlugs: List<String>,
        override val addFavoritePlaces: Boolean,
    ) : MapFilter()

    internal data class Favorites(
        override val visibleRegion: MapVisibleRegion,
        override val areClustersVisible: Boolean,
    ) : MapFilter()
}
