package com.ixvolix.obtatia.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.utils.PermissionManager
import com.ixvolix.obtatia.data.*
import com.ixvolix.obtatia.delegates.*
import com.ixvolix.obtatia.domain.*
import com.ixvolix.obtatia.incidence.data.*
import com.ixvolix.obtatia.incidence.domain.*
import com.ixvolix.obtatia.incidence.ui.*
import com.ixvolix.obtatia.preferences.*
import com.ixvolix.obtatia.presentation.*
import app.talnorix.*
import geo.distance.*
import incidence.*
import picmievents.*
import obtatia.incidence.*
import app.obtatia.preferences.*
import app.auth4.GetAuthStateUseCase
import picmiusecases.*
// This revision's classes under the names this module was written with.
import app.talnorix.ObtatiaRepository as ObtatiaUserDataSource
import com.ixvolix.obtatia.domain.GetObtatiaUserStateUseCase as GetObtatiaUserStateUseCaseImpl
import com.ixvolix.obtatia.domain.ObtatiaAcceptConditionsUseCase as ObtatiaAcceptConditionsUseCaseImpl
import com.ixvolix.obtatia.domain.RegisterObtatiaUserUseCase as RegisterObtatiaUserUseCaseImpl
import app.talnorix.ObtatiaLocationResolver as ObtatiaLocationDataSource
import app.talnorix.NearbyStopsSearch as GetObtatiaLocationUseCase
import geo.distance.DistanceCalculator as DistancesHandler
import com.ixvolix.obtatia.domain.AcceptObtatiaRideUseCase as AcceptObtatiaUseCase
import com.ixvolix.obtatia.domain.AcceptObtatiaRideUseCase as AcceptObtatiaUseCaseImpl
import com.ixvolix.obtatia.domain.DeclineObtatiaRideUseCase as DeclineObtatiaUseCase
import com.ixvolix.obtatia.domain.DeclineObtatiaRideUseCase as DeclineObtatiaUseCaseImpl
import com.ixvolix.obtatia.domain.CancelObtatiaRideUseCase as CancelObtatiaUseCase
import com.ixvolix.obtatia.domain.CancelObtatiaRideUseCase as CancelObtatiaUseCaseImpl
import app.talnorix.ObtatiaNoArgAction as ClearObtatiaStateUseCase
import app.talnorix.GetObtatiaByIdUseCase as SearchObtatiaUseCase
import app.talnorix.ObtatiaLocationDistanceSource as ObtatiaLocationDistanceUseCase
import app.talnorix.ObtatiaLocationDistanceUseCase as ObtatiaLocationDistanceUseCaseImpl
import obtatia.incidence.GetIncidenceTypesUseCase as GetOrUpdateIncidenceTypesUseCase
import obtatia.incidence.IncidenceApi as IncidenceRemoteDataSource
import app.talnorix.ObtatiaLocationUseCase as GetUserObtatiaUseCase
import app.talnorix.ObtatiaNoArgUseCase as SetObtatiaServedTimestampUseCase
import app.talnorix.ObtatiaParamsByIdUseCase as RegisterStartObtatiaUseCase
import app.talnorix.ObtatiaAllowedCheck as CheckObtatiaInAppReviewConditionsUseCase
import com.ixvolix.obtatia.domain.SetNotificationsPermissionToAlreadyRequestedUseCase as SetNotificationsPermissionToAlreadyRequestedUseCaseImpl
import app.talnorix.ProgressBarDurationProvider as GetTaxiAvailableProgressBarDurationUseCase
import app.talnorix.GetTaxiAvailableProgressBarDurationUseCase as GetTaxiAvailableProgressBarDurationUseCaseImpl
import app.talnorix.ObtatiaRideEventFlow as GetObtatiaTaxiAvailableDetailUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Declared at top level so there is one DataStore per process for "obtatia_preferences". DataStore
 * fails if two live instances open the same file, so no other delegate should use this name.
 */
internal val Context.appPrefsDatastore: DataStore<Preferences> by preferencesDataStore(name = "obtatia_preferences")

/**
 * Each get() resolves by the constructor parameter's type, so every such type needs exactly one
 * matching registration here or in another loaded module.
 */
val obtatiaModule = module {

    // Kept out: the flow's view model is defined in belvotra/di/ObtatiaAppDefinitions.kt, which builds the
    // lambdas this revision's constructor takes (location, taxi position, distance, suggestions…) where
    // this one gets another revision's *Impl classes and ObtatiaInputs (and destructures its parameters by
    // position, where Koin 3.5 supplies the SavedStateHandle by its type).
    /*
    // Parameters are destructured by position. Callers must pass parametersOf(savedStateHandle,
    // navigation, fragment) in this order. The fragment is only forwarded to build the
    // PermissionManager.
    viewModel { (savedStateHandle: SavedStateHandle, navigation: ObtatiaNavigation, fragment: Fragment) ->
        ObtatiaFlowViewModel(
            savedStateHandle = savedStateHandle,
            get(),
            get(),
            navigation = navigation,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(LocationBehavior.CenterOnStart) },
            get(),
            navToTaxiStopDetail = get<ObtatiaInputs>().navToTaxiStopDetail,
            get(),
            get(),
            get(),
            get(),
            get<PermissionManager> { parametersOf(fragment) },
            get(),
            get(),
            get(),
            get(),
        )
    }
    */

    // Callers pass parametersOf(savedStateHandle, obtatiaId) in this order. The view model receives
    // obtatiaId.value, not the wrapper.
    viewModel { params -> val savedStateHandle: SavedStateHandle = params.get()
        val obtatiaId: ObtatiaId = params.get() // Koin 3.5 supplies the SavedStateHandle by its type, not first
        ObtatiaReportIncidenceViewModel(savedStateHandle,
            get(),
            get(),
            get(),
            get(),
            obtatiaId.value,
            get(),
            get(),
            get(),)
    }

    // Kept as a single so every consumer shares one accessor over the same DataStore. The
    // qualifier string must match the lookup below.
    single(named("OBTATIA_PREFERENCES_ACCESSOR")) {
        PreferencesAccessor(androidApplication().appPrefsDatastore)
    }

    factory<ObtatiaPreferencesSource> {
        ObtatiaPreferencesDataSourceImpl(get(), get(named("OBTATIA_PREFERENCES_ACCESSOR")))
    }

    // Kept out: this revision has no GetObtatiaStateUseCaseImpl; the single GetObtatiaStateUseCase below is it.
    /*
    // Registered under the concrete Impl type, so only requests for that exact class resolve it.
    factory<GetObtatiaStateUseCaseImpl> {
        GetObtatiaStateUseCaseImpl(get())
    }
    */

    // A single, so GetObtatiaStateUseCase reads the loading flag of the instance SharedViewModel runs.
    single<RefreshObtatiaStateUseCase> {
        RefreshObtatiaStateUseCase(
            get(),
            get<GetAuthStateUseCase>(),
            get(),
            get(),
            get<SetObtatiaStateUseCase>()
        )
    }
    // A single, unlike the factories around it, so every consumer gets the same instance.
    single<GetObtatiaStateUseCase> {
        GetObtatiaStateUseCase(get(), get(), get())
    }

    factory<SetObtatiaStateUseCase> { SetObtatiaStateUseCase(get()) }

    factory<ObtatiaUserDataSource> { ObtatiaUserDataSourceImpl(get()) }

    // Registered under the concrete Impl type, so only requests for that exact class resolve it.
    factory<GetObtatiaUserStateUseCaseImpl> {
        GetObtatiaUserStateUseCaseImpl(get())
    }

    // Kept out: the handler is defined in belvotra/di/ObtatiaAppDefinitions.kt, which binds it as
    // ObtatiaFlowView and MainActivity's ScreenResultHandler and passes this revision's 28 arguments
    // (UpdateObtatiaStateUseCase, analytics, the car data store…), where this one passes another revision's 27.
    /*
    // Singles are created lazily, so this clear() runs once, when the handler is first resolved,
    // not when the module loads.
    single<ObtatiaEventsHandler> {
        get<AppConfigSource>().clear()

        ObtatiaEventsHandlerImpl(
            get(),
            false,
            get(),
            get<GetObtatiaStateUseCase>(),
            get<SetObtatiaStateUseCase>(),
            get<ObtatiaAcceptConditionsUseCaseImpl>(),
            get<RegisterObtatiaUserUseCaseImpl>(),
            get(),
            get(),
            get(),
            openExistingObtatia = get<ObtatiaInputs>().openExistingObtatiaFlow,
            navToWebView = get<ObtatiaInputs>().navToWebView,
            get(),
            get(),
            navToObtatiaReportIncidenceFromMidFlow = get<ObtatiaInputs>().navToObtatiaReportIncidence,
            navToObtatiaReportIncidenceFromHome = get<ObtatiaInputs>().navToObtatiaReportIncidenceFromHome,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    */

    // Kept out: no version holds ObtatiaSenderTaskRunner.
    /*
    // Scoped as a view model, so it lives as long as its ViewModelStoreOwner and survives
    // configuration changes.
    viewModel {
        ObtatiaSenderTaskRunner(get(), get())
    }
    */

    factory<ObtatiaCustomViewProvider> {
        ObtatiaCustomViewProvider()
    }

    // Looked up by this concrete type in the ObtatiaEventsHandler registration above.
    factory<ObtatiaAcceptConditionsUseCaseImpl> {
        ObtatiaAcceptConditionsUseCaseImpl(get())
    }

    // Looked up by this concrete type in the ObtatiaEventsHandler registration above.
    factory<RegisterObtatiaUserUseCaseImpl> {
        RegisterObtatiaUserUseCaseImpl(get())
    }

    factory<ObtatiaLocationDataSource> {
        ObtatiaLocationDataSourceImpl(get())
    }

    factory<GetObtatiaLocationUseCase> {
        GetObtatiaLocationUseCaseImpl(get(), get(), get(), get())
    }

    factory<DistancesHandler> { PlatformDistanceCalculator() }

    // Kept out: ObtatiaAppDefinitions.kt defines it, naming a refused ride's taxi stop only when the stored
    // shared services hold it, where this one reads the check from another revision's ObtatiaInputs.
    /*
    factory<StartObtatiaRideUseCase> { StartObtatiaRideUseCaseImpl(get(), get(), get<ObtatiaInputs>().sharedServiceExistsUseCase, get<GetObtatiaUserStateUseCaseImpl>()) }
    */

    factory<AcceptObtatiaUseCase> {
        AcceptObtatiaUseCaseImpl(get())
    }

    factory<DeclineObtatiaUseCase> {
        DeclineObtatiaUseCaseImpl(get())
    }

    factory<CancelObtatiaUseCase> {
        CancelObtatiaUseCaseImpl(get())
    }

    factory<ClearObtatiaStateUseCase> {
        ClearObtatiaStateUseCaseImpl(get())
    }

    factory<SearchObtatiaUseCase> {
        SearchObtatiaUseCaseImpl(get())
    }

    // Kept out (with CheckUserDistanceUseCase and GetObtatiaLocationSuggestionUseCase below): this revision has
    // no *Impl of them; the flow's view model definition in ObtatiaAppDefinitions.kt builds them as lambdas.
    /*
    factory<FetchTaxiPositionUseCase> {
        FetchTaxiPositionUseCaseImpl(
            get(),
            get(),
            get()
        )
    }
    */

    factory<ObtatiaLocationDistanceUseCase> {
        ObtatiaLocationDistanceUseCaseImpl(get())
    }

    /*
    factory<CheckUserDistanceUseCase> {
        CheckUserDistanceUseCaseImpl(
            get(),
            get(),
            get()
        )
    }
    */

    factory<GetOrUpdateIncidenceTypesUseCase> {
        GetOrUpdateIncidenceTypesUseCaseImpl(get(), get())
    }

    factory<IncidenceRemoteDataSource> { ObtatiaIncidencesRemoteDataSourceImpl(get()) }
    factory<SendIncidenceUseCase> {
        SendObtatiaIncidenceUseCaseImpl(get())
    }

    factory<GetOfficialFormUseCase> { OfficialFormUseCaseImpl(get()) }

    factory<GetUserObtatiaUseCase> {
        GetUserObtatiaUseCaseImpl(get())
    }

    factory<UpdateTaxiPositionSecondsUseCase> {
        UpdateTaxiPositionSecondsUseCaseImpl(get())
    }

    factory<SetObtatiaServedTimestampUseCase> { SetObtatiaServedTimestampUseCaseImpl(get()) }

    factory<RegisterStartObtatiaUseCase> { RegisterStartObtatiaUseCaseImpl(get()) }

    factory<CheckObtatiaInAppReviewConditionsUseCase> { CheckObtatiaInAppReviewConditionsUseCaseImpl(get()) }

    // Registered under the Impl type itself, so requests for an interface will not find it.
    factory<SetNotificationsPermissionToAlreadyRequestedUseCaseImpl> {
        SetNotificationsPermissionToAlreadyRequestedUseCaseImpl(
            get(),
            get()
        )
    }

    factory<AppPreferencesCheckUseCase> {
        AppPreferencesCheckUseCase(get())
    }

    /*
    factory<GetObtatiaLocationSuggestionUseCase> {
        GetObtatiaLocationSuggestionUseCaseImpl(get())
    }
    */

    factory<GetTaxiAvailableProgressBarDurationUseCase> {
        GetTaxiAvailableProgressBarDurationUseCaseImpl(
            get(),
            get()
        )
    }

    factory<GetObtatiaTaxiAvailableDetailUseCase> {
        GetObtatiaTaxiAvailableDetailUseCaseImpl(get())
    }
}
