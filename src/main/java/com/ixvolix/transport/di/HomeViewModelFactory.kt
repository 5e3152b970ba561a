/*
 * Assembles the home screen's view model and adapts other areas' use cases to the flow types it
 * takes. The factory reads its three inputs from the request by type and creates a main-thread
 * coroutine scope. It then seeds the shared home Koin scope with that scope and the state handle
 * before anything else in it is resolved. The location view model, tracking controller, camera
 * moves and cluster flag come from that shared scope, and the other dependencies come from the
 * requesting scope. Each private extension wraps a use case in a new one that maps every emission.
 */
package com.ixvolix.transport.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.home.ui.HomeCommandsHandlerImpl
import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeViewModel
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import com.ixvolix.transport.sharedservice.domain.UpdateSharedServicesUseCaseImpl
import com.ixvolix.transport.initialdata.domain.UpdateZbeAreaUseCaseImpl
import app.home.map.HomeMapColors
import app.home.map.TrackingController
import app.transport.TransportInputs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import map.layers.PreferenceLayersUseCase
import app.auth2.AuthState
import app.favorites2.FavoriteAddress
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.transport.domain.models.ZbeArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase
import app.location2.LocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.transport2.ServicesHierarchyUseCase
import app.transport2.ZbeAreaUseCase

/**
 * Builds HomeViewModel from its parameters, found by type: the SavedStateHandle, HomeMapColors
 * and Fragment.
 */
internal class HomeViewModelFactory : (Scope, ParametersHolder) -> HomeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): HomeViewModel {
        val savedStateHandle: SavedStateHandle = params.get()
        val homeMapColors: HomeMapColors = params.get()
        val fragment: Fragment = params.get()
        // SupervisorJob keeps one failing child from cancelling its siblings, and Main.immediate
        // runs work at once when already on the main thread instead of re-dispatching; this one
        // scope goes both to the view model and into the home scope.
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // Hands this view model's coroutine scope and state handle to the scoped definitions
        val homeScope = homeViewModelScope()
        // Scoped instances are made once per scope, on the first request, from that request's
        // parameters; these two gets must come before anything in the home scope needs either
        // value, and after that, later gets return the first value and ignore new parameters.
        homeScope.get<CoroutineScope>(named("vm_scope")) { parametersOf(appScope) }
        homeScope.get<SavedStateHandle> { parametersOf(savedStateHandle) }

        // CenterOnStart only takes effect if this get is the one that first creates the scoped
        // location view model.
        val locationViewModel =
            homeViewModelScope().get<LocationViewModel>(named("home_location_view_model")) { parametersOf(
                    LocationBehavior.CenterOnStart
                ) }
        val trackingController = homeViewModelScope().get<TrackingController>()

        // TransportInputs is a factory in this module, so each scope.get<TransportInputs>() below
        // builds a new one; the home commands handler is a factory as well and receives the
        // fragment as its parameter.
        return HomeViewModel(
            coroutineScope = appScope,
            state = savedStateHandle,
            coroutinesParams = scope.get(),
            devicePerformance = scope.get(),
            getTransportInterestsUseCase = scope.get<PreferenceLayersUseCase>().asSlugs(),
            getServicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>().asServiceOptions(),
            updateDynamicDataUseCase = scope.get<UpdateDynamicDataUseCase>(),
            updateSharedServicesUseCase = scope.get<UpdateSharedServicesUseCaseImpl>(),
            isObtatiaOnGoingUseCase = scope.get<TransportInputs>().isObtatiaOnGoingUseCase,
            drawerEventHandler = scope.get(),

            currentLocationViewModel = locationViewModel,
            startObtatiaViewModel = trackingController,
            navigator = scope.get(),
            analytics = scope.get(),
            mapLayersDirections = scope.get<TransportInputs>().mapLayersDirections,
            createMyPlaceDirections = scope.get<TransportInputs>().createMyPlaceDirections,
            getAuthStateUseCase = scope.get<TransportInputs>().authStateUseCase.authorizedOrNull(),
            getMyPlacesUseCase = scope.get<TransportInputs>().getMyPlacesUseCase.asMyPlaces(),
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            getAllZbeAreasUseCase = scope.get<ZbeAreaUseCase>().asZbeAreas(),
            intentEmitter = scope.get(),
            mapColors = homeMapColors,
            getFirstAvailableMyPlacePositionUseCase = scope.get<TransportInputs>().getFirstAvailableMyPlacePositionUseCase,
            homeCommandsHandler = scope.get<HomeCommandsHandlerImpl> { parametersOf(fragment) },

            cameraMoves = homeViewModelScope().get(),
            areClustersVisible = homeViewModelScope().get(named("are_clusters_visible")),
            scope = homeScope,
            navigationController = homeScope.get<HomeNavigationControllerImpl>(),
            updateZbeAreaUseCase = scope.get<UpdateZbeAreaUseCaseImpl>()
        )
    }
}

// The home view model reads the interests as slugs.
private fun PreferenceLayersUseCase.asSlugs() = object : UseCase<Unit, Flow<List<Slug>>> {
    // Calls the wrapped use case and turns each element of every emitted list into a Slug, keeping
    // the order; the Unit parameter is ignored.
    override fun invoke(params: Unit): Flow<List<Slug>> =
        this@asSlugs(Unit).map { interests -> interests.map(::Slug) }
}

// Each service of the hierarchy with its data type options, in the hierarchy's order; null until
// the hierarchy is loaded.
private fun ServicesHierarchyUseCase.asServiceOptions() =
    object : UseCase<Unit, Flow<List<Pair<Slug, List<ServiceDataTypeOptions>>>?>> {
        // A null hierarchy passes through as null via the safe calls; otherwise each flattened
        // service becomes a pair of its slug, wrapped in Slug, and its data type options.
        override fun invoke(params: Unit): Flow<List<Pair<Slug, List<ServiceDataTypeOptions>>>?> =
            this@asServiceOptions(Unit).map { hierarchy ->
                hierarchy?.flattenElements()?.map { service -> Slug(service.slug) to service.dataTypeOptions }
            }
    }

// The home view model counts any non-null state as logged in.
private fun UseCase<Unit, Flow<AuthState>>.authorizedOrNull() = object : UseCase<Unit, Flow<Any?>> {
    // The safe cast maps Authorized to itself and every other state to null.
    override fun invoke(params: Unit): Flow<Any?> =
        this@authorizedOrNull(Unit).map { it as? AuthState.Authorized }
}

// The stored favourite addresses as the home screen's places; the icon is kept as its ordinal.
private fun UseCase<Unit, Flow<List<FavoriteAddress>>>.asMyPlaces() = object : UseCase<Unit, Flow<List<MyPlace>>> {
    override fun invoke(params: Unit): Flow<List<MyPlace>> =
        this@asMyPlaces(Unit).map { addresses ->
            addresses.map {
                // MyPlace's fields are passed by position, so this order must match its
                // constructor; the last argument is false for every address.
                MyPlace(it.id, it.icon.ordinal, it.color, it.name, it.address, it.position, it.latitude, it.longitude, false)
            }
        }
}

// The data source emits null before any area is stored.
@Suppress("UNCHECKED_CAST")
private fun ZbeAreaUseCase.asZbeAreas() = object : UseCase<Unit, Flow<List<ZbeArea>>> {
    // The cast widens the emissions to a nullable list, and orEmpty turns each null into an empty
    // list, so collectors never see null.
    override fun invoke(params: Unit): Flow<List<ZbeArea>> =
        (this@asZbeAreas(Unit) as Flow<List<ZbeArea>?>).map { it.orEmpty() }
}
