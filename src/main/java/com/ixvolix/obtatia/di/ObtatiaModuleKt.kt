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
import appconfig.*
import distance.*
import incidence.*
import picmievents.*
import picmiinputs.*
import picmiprefs.*
import picmisender.*
import picmiusecases.*
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Declared at top level so there is one DataStore per process for "obtatia_preferences". DataStore
 * fails if two live instances open the same file, so no other delegate should use this name.
 */
private val Context.appPrefsDatastore: DataStore<Preferences> by preferencesDataStore(name = "obtatia_preferences")

/**
 * Each get() resolves by the constructor parameter's type, so every such type needs exactly one
 * matching registration here or in another loaded module.
 */
val obtatiaModule = module {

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

    // Callers pass parametersOf(savedStateHandle, obtatiaId) in this order. The view model receives
    // obtatiaId.value, not the wrapper.
    viewModel { (savedStateHandle: SavedStateHandle, obtatiaId: ObtatiaId) ->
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

    // Registered under the concrete Impl type, so only requests for that exact class resolve it.
    factory<GetObtatiaStateUseCaseImpl> {
        GetObtatiaStateUseCaseImpl(get())
    }

    factory<RefreshObtatiaStateUseCase> {
        RefreshObtatiaStateUseCase(
            get(),
            getAuthState = get<ObtatiaInputs>().getAuthStateUseCase,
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

    // Scoped as a view model, so it lives as long as its ViewModelStoreOwner and survives
    // configuration changes.
    viewModel {
        ObtatiaSenderTaskRunner(get(), get())
    }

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

    factory<StartObtatiaRideUseCase> { StartObtatiaRideUseCaseImpl(get(), get(), get<ObtatiaInputs>().sharedServiceExistsUseCase, get<GetObtatiaUserStateUseCaseImpl>()) }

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

    factory<FetchTaxiPositionUseCase> {
        FetchTaxiPositionUseCaseImpl(
            get(),
            get(),
            get()
        )
    }

    factory<ObtatiaLocationDistanceUseCase> {
        ObtatiaLocationDistanceUseCaseImpl(get())
    }

    factory<CheckUserDistanceUseCase> {
        CheckUserDistanceUseCaseImpl(
            get(),
            get(),
            get()
        )
    }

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

    factory<GetObtatiaLocationSuggestionUseCase> {
        GetObtatiaLocationSuggestionUseCaseImpl(get())
    }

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
