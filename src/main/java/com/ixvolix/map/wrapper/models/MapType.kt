/*
 * Lists the base map styles: a normal map or satellite imagery.
 */
package com.ixvolix.map.wrapper.models

enum class MapType {

    Normal,

    /**
     * Satellite map
     */
    Satellite,

}
