/*
 * Gives a flow of ObtatiaLocationDistance values and takes no input.
 */
package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationDistance
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

internal interface ObtatiaLocationDistanceSource : UseCase<Unit, Flow<ObtatiaLocationDistance>>
