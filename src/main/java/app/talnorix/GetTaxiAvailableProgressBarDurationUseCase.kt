/*
 * Turns the remote-config taxi-available progress bar duration into a StateFlow that always holds
 * a value.
 */
package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaTaxiAvailableProgressBarDuration
import remoteconfig.RemoteConfigDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class GetTaxiAvailableProgressBarDurationUseCase(
   private val appScope: CoroutineScope,
   private val remoteConfigDataSource: RemoteConfigDataSource,
) : ProgressBarDurationProvider {

   /**
    * Each call starts a new eager collection in appScope that lasts as long as appScope does; a
    * non-numeric config value throws ClassCastException, and 7.9 truncates to 7.
    */
   override operator fun invoke(params: Unit): StateFlow<ObtatiaTaxiAvailableProgressBarDuration> {
      // 20 seconds is the value held until remote config emits its entry.
      return remoteConfigDataSource.getObtatiaTaxiAvailableProgressBarDuration()
         .map { ObtatiaTaxiAvailableProgressBarDuration((it as Number).toInt()) }
         .stateIn(
         appScope,
         SharingStarted.Eagerly,
         ObtatiaTaxiAvailableProgressBarDuration(20)
      )
   }
}
