package transport.model

import com.ixvolix.transport.domain.models.ServerImageType

/**
 * An image served by the content server: its asset id and its image format. Either may be null.
 */
data class ServerIcon(
    val id: String?,
    val type: ServerImageType?,
)
