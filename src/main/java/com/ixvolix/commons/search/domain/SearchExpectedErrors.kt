/*
 * Enumerates the expected search failures, with PlaceNotFound as its single value.
 */
package com.ixvolix.commons.search.domain

enum class SearchExpectedErrors {
    PlaceNotFound,
}
