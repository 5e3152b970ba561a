package mapimpl

import app.maps.GoogleMapsWrapperFactory

/**
 * The Google Maps engine. Map views build their GoogleMapsWrapper through GoogleMapsWrapperFactory.
 */
typealias MapProviderImpl = GoogleMapsWrapperFactory
