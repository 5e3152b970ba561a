/*
 * Turns a ride id into a flow of ride events through a suspending call.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import kotlinx.coroutines.flow.Flow
import usecase.UseCase2

internal interface ObtatiaRideEventFlow : UseCase2<ObtatiaId, Flow<ObtatiaRideEvent>>
