package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId

/**
 * Start result for a ride that already exists, along with its pickup stop state.
 */
internal data class StartObtatiaExisting(val id: ObtatiaId, val obtatiaStatus: PickupStopState) : StartObtatiaResult()
