package app.talnorix

import com.ixvolix.obtatia.domain.StartRideErrors
import api.result.Result2
import api.result.Selection
import usecase.UseCase2

/**
 * Starts a ride. Success is a StartObtatiaResult; failure is a selection of start errors.
 */
interface StartObtatiaRideUseCase :
    UseCase2<StartObtatiaRideParams, Result2<StartObtatiaResult, Selection<StartRideErrors>>>
