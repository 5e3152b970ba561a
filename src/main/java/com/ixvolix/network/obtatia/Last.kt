/*
 * Serializable record of a nullable id and three nullable URL strings.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class Last(
    val id: Int?,
    val urlCa: String?,
    val urlEn: String?,
    val urlEs: String?
)
