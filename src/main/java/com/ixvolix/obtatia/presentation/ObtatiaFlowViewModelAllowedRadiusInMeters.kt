/*
 * Returns the limit value carried by the given ObtatiaLocationDistance object unchanged.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationDistance

private class ObtatiaFlowViewModelAllowedRadiusInMeters {
    suspend operator fun invoke(limit: ObtatiaLocationDistance) = limit.limit
}
