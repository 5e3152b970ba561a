package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaUpdateTaxiPositionSeconds
import usecase.UseCase
import zm.d_2

/**
 * Takes no input and yields the remote config taxi position update interval in seconds.
 */
interface UpdateTaxiPositionSecondsUseCase :
    UseCase<Unit, d_2<ObtatiaUpdateTaxiPositionSeconds>>
