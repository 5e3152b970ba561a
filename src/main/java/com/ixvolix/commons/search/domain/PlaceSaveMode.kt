/*
 * Passed to RecentSearchRepository.savePlace to choose Local or Remote as the save mode.
 */
package com.ixvolix.commons.search.domain

enum class PlaceSaveMode {
    Local,

    Remote
}
