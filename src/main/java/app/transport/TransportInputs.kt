/*
 * Bundles everything the transport screens need from outside into one immutable value: navigation
 * targets, reactive use cases and one-shot use cases. Some navigation targets are fixed
 * directions, and others are functions that build a direction once a line id, stop id, place
 * selection or other argument is known. Use cases typed with Flow results supply streams such as
 * auth state, favorites, my places, sync state, alert flags and slug icons, while the one-shot
 * ones handle login, saving, deleting and the first free my-place position. The class holds no
 * logic and needs no call order; consumers only read its properties.
 */
package app.transport

import androidx.fragment.app.Fragment
import app.auth2.AuthState
import app.favorites2.FavoriteAddress
import app.favorites3.DeleteFavoriteParams
import app.favorites3.FavoriteQueryParams
import app.favorites3.SaveEditFavoriteParams
import home.HomeActionsSource as HomeActionsEmitter
import androidx.navigation.NavDirections as NavigationDirection
import api.result.Result2 as Result
import api.result.Selection
import usecase.UseCase2 as OneShotUseCase
import usecase.UseCase
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.user.UserDataSyncState
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import kotlin.Pair
import kotlinx.coroutines.flow.Flow

/**
 * Several properties share exact types, such as getFavoritesUseCase with favouritesUseCase and
 * getAllSlugsWithIconsAndColorsUseCase with allSlugsWithIconsForSlugUseCase, so swapped positional
 * arguments still compile; construct it with named arguments. In the slug map, each slug maps to
 * an icon paired with a color that may be null. loginUseCaseGetter and homeActionsEmitter are
 * factories, evaluated at call time and per Fragment. As a data class, copy() can replace one
 * dependency and keep the others.
 */
data class TransportInputs(

    val myInterestsDirections: NavigationDirection,
    val mapLayersDirections: NavigationDirection,
    val lineDetailToAlertsDirections: (LineId, String, LineIcon?) -> NavigationDirection,
    val lineDetailToStopDetailDirections: (StopId) -> NavigationDirection,
    val stopDetailToLineDetailDirections: (LineId, StopId, String) -> NavigationDirection,
    val authStateUseCase: UseCase<Unit, Flow<AuthState>>,
    val loginUseCaseGetter: () -> OneShotUseCase<Unit, Result<Unit, Selection<AuthenticationErrors>>>,
    val getFavoriteUseCase: UseCase<FavoriteQueryParams, Flow<Favorite?>>,
    val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    val getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor?>>>>,
    val saveEditFavoriteUseCase: OneShotUseCase<SaveEditFavoriteParams, Unit>,
    val deleteFavoriteUseCase: OneShotUseCase<DeleteFavoriteParams, Unit>,
    val getMyPlacesUseCase: UseCase<Unit, Flow<List<FavoriteAddress>>>,
    val createMyPlaceDirections: (MyPlace) -> NavigationDirection,
    val getLineHasAnyAlert: (LineId) -> Flow<Boolean>,
    val getLineHasNewAlerts: (LineId) -> Flow<Boolean>,
    val showLineDetail: (String) -> NavigationDirection,
    val showRouteDirections: (PlaceSelection) -> NavigationDirection,
    val showRouteDirectionsFromStopDetail: (PlaceSelection) -> NavigationDirection,
    val lineDetailDirections: (LineId) -> NavigationDirection,
    val stopDetailDirections: (StopId) -> NavigationDirection,
    val obtatiaRouteCostDirections: (String) -> NavigationDirection,
    val obtatiaFlowDirections: (ObtatiaNavigation?) -> NavigationDirection,
    val getFirstAvailableMyPlacePositionUseCase: OneShotUseCase<Unit, Int>,
    val homeActionsEmitter: (Fragment) -> HomeActionsEmitter,
    val getIsSynchronizingUserDataUseCase: UseCase<Unit, Flow<UserDataSyncState>>,
    val sendCommentDirections: (SendCommentComingFromScreen) -> NavigationDirection,
    val isObtatiaOnGoingUseCase: UseCase<Unit, Flow<Boolean>>,
    val navToLineDetail: (String, String) -> NavigationDirection,
    val navToLinesFragment: () -> NavigationDirection,
    val editFavoritesSortDirection: NavigationDirection,
    val favouritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    val allSlugsWithIconsForSlugUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor?>>>>

)
