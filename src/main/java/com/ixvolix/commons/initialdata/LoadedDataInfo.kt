/*
 * Serializable record of a data set's last fetch time, periodicity and outcome.
 */
package com.ixvolix.commons.initialdata

import kotlinx.serialization.Serializable

@Serializable
data class LoadedDataInfo(
    val lastFetch: Long? = null,
    val periodicity: Long = 0L,
    val lastFetchStatus: LastFetchStatus? = null,
)
