package mapapi

/**
 * The map engine that mapModule shares as a single instance.
 */
interface MapProvider
