/*
 * Two-valued outcome of a fetch: either Success or Failure.
 */
package com.ixvolix.commons.initialdata

enum class LastFetchStatus {
    Success, Failure;
}
