/*
 * Groups the dependencies one caller needs into a single immutable value, with no behavior of its
 * own. It holds use cases for auth state, login, logout, user info, and place lookup by
 * coordinates or by place ID. It also holds functions that build navigation directions for a saved
 * place or a place selection, plus one fixed home direction.
 */
package app.state

import app.flow.Flow
import app.navigation.NavigationDirection
import app.result.Result
import api.result.Selection
import app.usecase.FlowUseCase
import app.usecase.UseCase
import app.auth2.AuthState
import app.auth2.UserInfo
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.core.result.UiApiError

/**
 * authStateUseCase and getUserInfoUseCase have the same type, so swapping them by position still
 * compiles; pass them as named arguments.
 */
internal data class UserInputs(
    val authStateUseCase: FlowUseCase<Unit, Flow<AuthState>>,
    val loginUseCase: UseCase<Unit, Result<Unit, Selection<AuthenticationErrors>>>,
    val createMyPlaceDirections: (MyPlace) -> NavigationDirection,
    val showRouteDirections: (PlaceSelection) -> NavigationDirection,
    val getPlaceFromCoordinatesUseCase: UseCase<Location, Result<Searchable.Place, Selection<SearchExpectedErrors>>>,
    val getPlaceFromPlaceIdUseCase: UseCase<PlaceId, Result<Searchable.Place, UiApiError>>,
    val getUserInfoUseCase: FlowUseCase<Unit, Flow<AuthState>>,
    val logoutUseCase: UseCase<Unit, Result<Unit, UiApiError>>,
    val homeDirections: NavigationDirection
)
