package mapapi

import app.mapwrapper.MapWrapperFactory

/**
 * The map engine that mapModule shares as a single instance: the MapWrapperFactory that MapView
 * injects to build its engine.
 */
typealias MapProvider = MapWrapperFactory
