package mapimpl

import mapapi.MapProvider

/**
 * The Google Maps engine. Map views build their GoogleMapsWrapper through GoogleMapsWrapperFactory.
 */
class MapProviderImpl : MapProvider
