/*
 * Request body encoded as a JSON object with one status field.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class UpdateStatusRequest(val status: UpdateStatusType)
