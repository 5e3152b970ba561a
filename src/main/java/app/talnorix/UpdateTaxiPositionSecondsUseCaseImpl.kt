package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaUpdateTaxiPositionSeconds
import remoteconfig.RemoteConfigDataSource
import zm.d_2

internal class UpdateTaxiPositionSecondsUseCaseImpl(
   private val remoteConfigDataSource: RemoteConfigDataSource,
) : UpdateTaxiPositionSecondsUseCase {

   /**
    * Returns the data source property as it is, with no default or scope applied here.
    */
   override operator fun invoke(params: Unit): d_2<ObtatiaUpdateTaxiPositionSeconds> {
      return remoteConfigDataSource.obtatiaUpdateTaxiPositionSeconds
   }
}
