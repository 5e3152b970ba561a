/*
 * Lists the two search scopes a caller can choose between.
 */
package com.ixvolix.transport.search.domain

enum class SearchMode {
    All,
    Stops,
}
