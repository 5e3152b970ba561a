package app.obtatia

import app.auth2.AuthState
import app.transport.model.SharedServiceToggle
import navigation.NavigationDirection
import com.ixvolix.commons.obtatia.ObtatiaId
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

/**
 * Dependencies for the obtatia feature: each navigation lambda returns a NavigationDirection for the
 * caller to act on, alongside auth and toggle sources.
 */
data class ObtatiaInputs(
    val navToWebView: (String) -> NavigationDirection,
    val navToWebViewPopping: (String) -> NavigationDirection,
    val openExistingObtatiaFlow: () -> NavigationDirection,
    val getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
    val sharedServiceExistsUseCase: SharedServiceToggle,
    val navToTaxiStopDetail: (String) -> NavigationDirection,
    val navToObtatiaReportIncidence: (ObtatiaId) -> NavigationDirection,
    val navToObtatiaReportIncidenceFromHome: (ObtatiaId) -> NavigationDirection
)
