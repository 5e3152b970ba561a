package app.map

import uf.j_2

/**
 * Adds no members; all behavior comes from j_2.
 */
class MapClusterRenderer : j_2()
