package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaTaxiAvailableProgressBarDuration
import nf.z4_2
import remoteconfig.RemoteConfigDataSource
import app.coroutines3.z_2
import zm.d_2
import zm.r_2

/**
 * Exposes the taxi-available progress bar duration from remote config, tied to the app-wide scope.
 */
internal class GetTaxiAvailableProgressBarDurationUseCase(
   private val appScope: z_2,
   private val remoteConfigDataSource: RemoteConfigDataSource,
) : ProgressBarDurationProvider {

   override operator fun invoke(params: Unit): d_2<ObtatiaTaxiAvailableProgressBarDuration> {
      // 20 is the duration value passed to z4_2.T1 along with the remote config entry.
      return z4_2.T1(
         remoteConfigDataSource.obtatiaTaxiAvailableProgressBarDuration,
         appScope,
         r_2.a_2.a,
         ObtatiaTaxiAvailableProgressBarDuration(20)
      )
   }
}
