/*
 * Serializable time window with a required start and an optional end that stays null when absent.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivePeriod(
    val start: Long,
    val end: Long? = null
)
