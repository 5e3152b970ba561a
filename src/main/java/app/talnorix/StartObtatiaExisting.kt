/*
 * Start result for an existing ride, holding its id and pickup stop state.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId

data class StartExistingObtatia(val obtatiaId: ObtatiaId, val stopState: PickupStopState) : StartObtatiaResult()
