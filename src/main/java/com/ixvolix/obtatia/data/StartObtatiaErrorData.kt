/*
 * Serializable error payload holding error code, message and status strings.
 */
package com.ixvolix.obtatia.data

import kotlinx.serialization.Serializable

@Serializable
data class StartObtatiaErrorData(
    val errorCode: String,
    val message: String,
    val status: String
)
