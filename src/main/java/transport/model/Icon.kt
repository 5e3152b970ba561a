/*
 * Pairs an image identifier with its server image type.
 */
package transport.model

import com.ixvolix.transport.domain.models.ServerImageType

data class Icon(
    val id: String,
    val type: ServerImageType,
)
