/*
 * Identifies which list a clicked search result came from.
 */
package com.ixvolix.transport.search.ui

enum class SearchClickFrom {
    Favorite, Recent, Search
}
