package app.talnorix

import com.ixvolix.commons.location.Location
import com.ixvolix.core.result.UiApiError
import api.result.Result2
import usecase.UseCase2

/**
 * Suspending lookup from a location to a ObtatiaLocation, or to a UiApiError.
 */
internal interface NearbyStopsSearch : UseCase2<Location, Result2<ObtatiaLocation?, UiApiError>>
