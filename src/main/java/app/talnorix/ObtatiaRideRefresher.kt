package app.talnorix

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import api.result.Result2
import ride.PicmiRide
import usecase.UseCase2

/**
 * Same signature as ObtatiaRideFetcher: a ride id in, and a ride or a UiApiError out.
 */
internal interface ObtatiaRideRefresher : UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>>
