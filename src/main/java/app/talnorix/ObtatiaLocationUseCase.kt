/*
 * Parameterless use case yielding a nullable PicmiRide or a UiApiError.
 */
package app.talnorix

import com.ixvolix.core.result.UiApiError
import ride.PicmiRide
import api.result.Result2
import usecase.UseCase2

interface ObtatiaLocationUseCase : UseCase2<Unit, Result2<PicmiRide?, UiApiError>>
