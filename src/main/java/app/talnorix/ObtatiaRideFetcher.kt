/*
 * Suspending fetch of a ride by id that gives the ride or a UiApiError.
 */
package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import api.result.Result2
import ride.PicmiRide
import usecase.UseCase2

internal interface ObtatiaRideFetcher : UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>>
