package picmiusecases

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationDistance
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.domain.ObtatiaUserAddress
import app.talnorix.ObtatiaLocation
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The pickup point the service gives for a point of the map, null when it is too far from the user. */
fun interface GetObtatiaLocationUseCase {
    suspend operator fun invoke(location: Location): Outcome<ObtatiaLocation?, UiApiError>
}

/** Whether a point of the map is near enough to the user to be a pickup point. */
fun interface CheckUserDistanceUseCase {
    suspend operator fun invoke(location: Location): Boolean
}

/** The pickup addresses matching what the user typed. */
fun interface GetObtatiaLocationSuggestionUseCase {
    suspend operator fun invoke(address: ObtatiaUserAddress): Outcome<List<ObtatiaLocationSuggestion>, UiApiError>
}

/** How far from the user a pickup point may be (meters). */
fun interface GetObtatiaLocationDistanceUseCase {
    operator fun invoke(params: Unit): Flow<Float>
}

/** Fetches the assigned taxi's position and stores it in the ride's state. */
fun interface FetchTaxiPositionUseCase {
    suspend fun execute(id: ObtatiaId)
}

/** Whether the notifications permission was already asked for. */
fun interface GetNotificationsPermissionBeenRequestedUseCase {
    suspend operator fun invoke(params: Unit): Boolean
}

/** The remote configuration's pickup distances. */
typealias ObtatiaLocationDistances = ObtatiaLocationDistance
