/*
 * Cancels a ride by id and returns either the resulting penalty state or a selection of cancel
 * errors.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.obtatia.domain.CancelRideErrors
import api.result.Result2
import api.result.Selection
import usecase.UseCase2

internal interface ObtatiaRideCancelUseCase :
    UseCase2<ObtatiaId, Result2<CancelPenaltyState, Selection<CancelRideErrors>>>
