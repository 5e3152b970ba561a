/*
 * Declares a parameterless use case that returns a Flow of ObtatiaUpdateTaxiPositionSeconds
 * values.
 */
package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaUpdateTaxiPositionSeconds
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface UpdateTaxiPositionSecondsUseCase :
    UseCase<Unit, Flow<ObtatiaUpdateTaxiPositionSeconds>>
