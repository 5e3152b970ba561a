/*
 * Pairs a transport type's slug with its displayable name text.
 */
package app.transport.model

import com.ixvolix.core.utils.TextWrapper

data class TransportFilterType(val slug: String, val name: TextWrapper)
