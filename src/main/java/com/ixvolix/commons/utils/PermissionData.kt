/*
 * Serializable permission prompt state; both flags fall back to false when absent from decoded
 * data.
 */
package com.ixvolix.commons.utils

import kotlinx.serialization.Serializable

@Serializable
data class PermissionData(
    val askedBefore: Boolean = false,
    val dontAskAgain: Boolean = false
)
