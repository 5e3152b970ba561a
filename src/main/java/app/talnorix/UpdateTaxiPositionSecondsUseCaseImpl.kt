/*
 * Maps each remote-config value for the taxi position update interval into
 * ObtatiaUpdateTaxiPositionSeconds, after casting it to Number and truncating it to Int.
 */
package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaUpdateTaxiPositionSeconds
import remoteconfig.RemoteConfigDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class UpdateTaxiPositionSecondsUseCaseImpl(
   private val remoteConfigDataSource: RemoteConfigDataSource,
) : UpdateTaxiPositionSecondsUseCase {

   override operator fun invoke(params: Unit): Flow<ObtatiaUpdateTaxiPositionSeconds> {
      // Unlike a StateFlow, this Flow has no starting value.
      return remoteConfigDataSource.getObtatiaUpdateTaxiPositionSeconds()
         .map { ObtatiaUpdateTaxiPositionSeconds((it as Number).toInt()) }
   }
}
