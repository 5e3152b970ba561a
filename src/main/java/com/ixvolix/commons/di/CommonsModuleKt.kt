/*
 * Builds the Koin module that the app's shared layer registers: navigation and signal hubs, a
 * device performance class, dialog and interest ViewModels, preference and map layer storage,
 * remote config with local defaults, location, search and notification use cases. Singles hold
 * state that several consumers must share, such as the preferences DataStore accessor, the map
 * layers source, the Firebase Remote Config instance and the location state. Factories hand out a
 * new use case on each resolve, on top of those shared singles. Entries that take parameters
 * expect the caller to pass them through parametersOf when resolving.
 */
@file:JvmName("CommonsModuleKt")

package com.ixvolix.commons.di

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.Fragment
import appsettings.ObservePreferencesUseCase
import app.obsalor.ObsaLorUrlUseCase
import app.channel.ChannelSource
import app.channel.EventChannelHolder
import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.location.CurrentLocationViewModelImpl
import com.ixvolix.commons.location.GoogleLocationProvider
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import com.ixvolix.commons.navigation.dialogs.ui.BinaryDialogViewModel
import com.ixvolix.commons.navigation.dialogs.ui.InformativeDialogViewModel
import com.ixvolix.commons.notification.GetFirebaseMessagingTokenUseCaseImpl
import com.ixvolix.commons.notification.SetIsAppOnForegroundUseCaseImpl
import com.ixvolix.commons.preferences.AppPreferencesDataSourceImpl
import com.ixvolix.commons.remoteconfig.RemoteConfigServiceImpl
import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrlsData
import com.ixvolix.commons.search.domain.DeletePlaceUseCase
import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.search.domain.SavePlaceUseCase
import com.ixvolix.commons.search.domain.SaveSearchUseCase
import com.ixvolix.commons.theming.SetThemeUseCase
import com.ixvolix.commons.transportpreferences.data.MapLayersDataSourceImpl
import com.ixvolix.commons.transportpreferences.domain.SaveTransportInterestsUseCase
import com.ixvolix.commons.transportpreferences.ui.MyInterestsViewModel
import com.ixvolix.commons.utils.PerformanceCategory
import com.ixvolix.commons.utils.PermissionManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.commons.CommonsInputs
import app.remoteconfig.RemoteConfigService
import remoteconfig.RemoteConfigDataSource
import contact.ContactUrlsFetcher
import app.coroutines2.CoroutinesParamsHolder
import app.dispatchers.BackgroundDispatchers
import app.dispatchers.FrontCoroutinesParams
import app.ui.common.DevicePerformance
import app.ui.common.SignalSource
import app.ui.common.SignalSourceImpl
import drawer.DrawerEventHandler
import app.dialogs.SingleChoiceViewModel
import app.dialogs.TernaryViewModel
import app.location2.LocationSource
import app.location2.LocationViewModel
import java.lang.ref.WeakReference
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import map.layers.MapLayersDataSource
import map.layers.MapLayersFlowUseCase
import map.layers.MapLayersSaveUseCase
import map.layers.PreferenceLayersUseCase
import app.legal.GetLegalUrlUseCase
import navigation.events.NavigationEvents
import n6.ChannelTitleLoader as GetFirebaseMessagingTokenUseCase
import n6.PreferenceFlagUseCase as IsAppOnForegroundUseCase
import n6.AppPreferenceFlagUseCase as IsAppOnForegroundUseCaseImpl
import n6.NotificationDisplayer as NotificationsManager
import n6.AndroidNotificationDisplayer as NotificationsManagerImpl
import n6.NotificationToggleUseCase as SetIsAppOnForegroundUseCase
import androidx.core.app.NotificationManagerCompat as SystemNotificationManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import preferences.PreferencesDataSource
import app.remoteconfig.RemoteConfigDataSourceImpl
import remoteconfig.RemoteConfigUseCase
import app.search2.GetRecentSearchesUseCase
import app.serviceplans.ServicePlansUseCase
import app.taxi.config.ObtatiaTaxiUrlsFlow
import tickets.config.TicketsUrlsUseCase
import tracking.Tracker

/**
 * The delegate keeps one DataStore for this property across the process. DataStore does not allow
 * two active instances on the same file, so every access to these preferences should go through
 * this property.
 */
internal val Context.appPrefsDatastore by preferencesDataStore("app_preferences")

/**
 * Koin resolves each entry lazily by type, plus qualifier where one is given. A type with no
 * matching entry in any loaded module fails when it is resolved, not when the module is declared.
 */
val commonsModule = module {
    single { NavigationEvents() }
    // Waits for U3 (location): LocationParameters is not in the build yet
    // single { LocationParameters() }
    single { SignalSourceImpl() } binds arrayOf(SignalSource::class, DrawerEventHandler::class)
    // As a single, the performance class is computed once per process from the device state at
    // first resolution.
    single {
        val context = androidContext()
        val sdkInt = Build.VERSION.SDK_INT
        // Classifies the device from its RAM class and CPU core count
        val isVeryLow = if (sdkInt >= 24) {
            // The service name string here is the value of Context.ACTIVITY_SERVICE. Any one of
            // three conditions makes the device VeryLow: a low-RAM flag, fewer than 4 cores, or a
            // memory class under 128 MB. For example, 8 cores with a memory class of 96 gives
            // VeryLow.
            val activityManager = context.getSystemService("activity") as ActivityManager
            activityManager.isLowRamDevice ||
                Runtime.getRuntime().availableProcessors() < 4 ||
                activityManager.memoryClass < 128
        } else {
            // Below SDK 24 the checks are skipped and the device always counts as VeryLow.
            true
        }
        val category = if (isVeryLow) {
            PerformanceCategory.VeryLow
        } else {
            // Example: SDK 29, 8 cores, not low-RAM, memoryClass 192 passes the first test, then
            // 192 < 200 gives Low, while 256 gives NotLow. On SDK 24 or 25 a device that passes
            // the first test always lands in Low.
            val isLow = if (sdkInt >= 26) {
                (context.getSystemService("activity") as ActivityManager).memoryClass < 200
            } else {
                true
            }
            if (isLow) PerformanceCategory.Low else PerformanceCategory.NotLow
        }
        DevicePerformance(category)
    }
    viewModel {
        InformativeDialogViewModel(get())
    }
    // The DialogWithResult is a required injection parameter, so callers must supply it with
    // parametersOf. The same holds for the ternary and option index dialogs below.
    viewModel { (dialogWithResult: DialogWithResult<DialogResult.Binary>) ->
        BinaryDialogViewModel(get(), dialogWithResult)
    }
    viewModel { (dialogWithResult: DialogWithResult<DialogResult.Ternary>) ->
        TernaryViewModel(get(), dialogWithResult)
    }
    viewModel { (dialogWithResult: DialogWithResult<DialogResult.OptionIndex>) ->
        SingleChoiceViewModel(get(), dialogWithResult)
    }
    // The qualifier string must match the one used by AppPreferencesDataSourceImpl below; a
    // mismatch fails at resolution time.
    single<PreferencesAccessor>(qualifier = qualifier("APP_PREFERENCES_ACCESSOR")) {
        val application = androidApplication()
        // androidApplication() ties the DataStore to the application context rather than to any
        // Activity.
        PreferencesAccessor(application.appPrefsDatastore)
    }
    // Each resolve gets a new data source, but all of them share the single accessor and its
    // DataStore.
    factory<PreferencesDataSource> {
        AppPreferencesDataSourceImpl(
            dispatchers = get(),
            prefsAccessor = get(qualifier("APP_PREFERENCES_ACCESSOR")),
        )
    }
    factory {
        ObservePreferencesUseCase(
            preferencesDataSource = get()
        )
    }
    factory{
        SetThemeUseCase(
            appPreferencesDataSource = get()
        )
    }

    // The caller passes the Fragment as a parameter. Wrapping it in a WeakReference keeps the
    // manager from holding the fragment alive after it is destroyed.
    factory { (fragment: Fragment) ->
        PermissionManager(WeakReference(fragment), get(), get())
    }


    factory {
        PreferenceLayersUseCase(
            appPreferencesDataSource = get()
        )
    }
    factory { SaveTransportInterestsUseCase(get()) }

    factory { MapLayersFlowUseCase(mapLayersDataSource = get()) }
    factory { MapLayersSaveUseCase(mapLayersDataSource = get()) }
    // Kept as a single so that MapLayersFlowUseCase and MapLayersSaveUseCase, both created fresh
    // per resolve, work on the same data source instance and app scope.
    single<MapLayersDataSource> {
        MapLayersDataSourceImpl(
            appPreferencesDataSource = get(),
            appScope = get(),
        )
    }

    // The two use cases from CommonsInputs are produced by calling its getter functions each time
    // this ViewModel is created.
    viewModel {
        val parameters = get<FrontCoroutinesParams>()
        val tracker = get<Tracker>()
        MyInterestsViewModel(
            coroutinesParams = parameters,
            analytics = tracker,
            baseUrl = "https://api.transit-agency.example/v2/",
            getSavedTransportsUseCase = get<PreferenceLayersUseCase>(),
            saveTransportsUseCase = get<SaveTransportInterestsUseCase>(),
            getGroupedServiceOperatorsUseCase = get<CommonsInputs>().groupedServiceOperatorsUseCaseGetter(),
            getAllServicesForSlugUseCase = get<CommonsInputs>().allServicesForSlugUseCaseGetter(),
            navigator = get()
        )
    }

    factory { GetLegalUrlUseCase(get(), get()) }
    factory { ServicePlansUseCase(get(), get()) }
    factory { ContactUrlsFetcher(get(), get()) }
    factory { RemoteConfigUseCase(get(), get()) }
    factory { ObtatiaTaxiUrlsFlow(get(), get()) }
    factory { TicketsUrlsUseCase(get(), get()) }
    factory { ObsaLorUrlUseCase(get(), get()) }
    // The remote config data source and service are new on each resolve, but both wrap the one
    // FirebaseRemoteConfig single below.
    factory<RemoteConfigDataSource> { RemoteConfigDataSourceImpl(get()) }
    factory<RemoteConfigService> { RemoteConfigServiceImpl(get()) }
    // getInstance returns the instance of the default Firebase app. setDefaultsAsync returns a
    // Task that is not awaited here, so reads made before it completes may not see these defaults
    // yet. The maps are joined with +; on a repeated key the later map's value wins. Defaults mix
    // String, Long, Float and Int values. The tickets entry is the JSON encoding of a default
    // BuyTicketsUrlsData.
    single<FirebaseRemoteConfig> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Default values served until remote values are fetched
        remoteConfig.setDefaultsAsync(
            mapOf(
                "facebook_url" to "https://www.facebook.com/transitagency",
                "youtube_url" to "https://www.youtube.com/c/transitagency",
                "twitter_url" to "https://twitter.com/transitagency",
                "instagram_url" to "https://www.instagram.com/transitagency"
            ) + mapOf(
                "buy_tickets_urls" to Json.encodeToString(BuyTicketsUrlsData()),
                "rates_and_tickets_url" to "http://www.transit-agency.example/principales/Tarifas.aspx"
            ) + mapOf(
                "appointment_url" to "https://www.metro-area.example/es/web/atencio-ciutadana/cita-previa",
                "official_form_url" to "https://forms.office.com/pages/responsepage.aspx?id=FORM_ID",
                "services_and_operators_email" to "support@app-vendor.example",
                "amb_customer_support_url" to "http://www.transit-agency.example/Quejas/Quejas.aspx?Tipo=A"
            ) + mapOf(
                "service_plans_url" to "https://www.transit-agency.example/principales/PlanosMunicipios.aspx"
            ) + mapOf(
                "search_delay" to 500L
            ) + mapOf(
                "obtatia_adjusted_distance_meters" to 20f,
                "obtatia_relocated_distance_meters" to 50f,
                "obtatia_limit_radius" to 250f
            ) + mapOf(
                "obtatia_report_incidence_url" to "https://taxi.metro-area.example/usuari/queixes"
            ) + mapOf(
                "amb_with_you_url" to "https://community-portal.example"
            ) + mapOf(
                "obtatia_position_update_time" to 5
            )
        )
        remoteConfig
    }

    single<LocationSource> {
        GoogleLocationProvider(context = androidContext())
    }
    // A single that takes a parameter is built once, with the parameters of its first resolution.
    // Parameters passed on later resolutions are ignored.
    single { (location: Location) ->
        CurrentLocationState(get(), get(), location)
    }
    // The location state is resolved with a null parameter. If this is the first resolution of a
    // parameterized single, that null becomes its fixed argument. Each ViewModel built here gets
    // its own coroutine scope from createScope.
    factory<LocationViewModel> { (locationBehavior: LocationBehavior) ->
        CurrentLocationViewModelImpl(
            locationState = get { parametersOf(null) },
            navigator = get(),
            analytics = get(),
            intentEmitter = get(),
            locationBehavior = locationBehavior,
            scope =  get<FrontCoroutinesParams>().createScope()
        )
    }

    factory { GetRecentSearchesUseCase(get()) }
    factory { SaveSearchUseCase(get()) }
    // PlaceSaveMode must be passed as a parameter; each resolve builds a use case bound to the
    // mode given.
    factory { (placeSaveMode: PlaceSaveMode) -> SavePlaceUseCase(get(), placeSaveMode) }
    factory { DeletePlaceUseCase(get()) }
    // A single notification displayer wraps the NotificationManagerCompat obtained from the
    // application context.
    single<NotificationsManager> { NotificationsManagerImpl(androidContext(), SystemNotificationManager.from(androidContext())) }

    // Declared as a viewModel, so the holder lives in its owner's ViewModelStore and survives
    // configuration changes.
    viewModel { CoroutinesParamsHolder(coroutinesParams = get()) }

    // These entries bind the aliased interface types to their implementations, so consumers
    // resolve by the alias's underlying type.
    factory<GetFirebaseMessagingTokenUseCase> { GetFirebaseMessagingTokenUseCaseImpl(get()) }

    factory<IsAppOnForegroundUseCase> { IsAppOnForegroundUseCaseImpl(get()) }
    factory<SetIsAppOnForegroundUseCase> { SetIsAppOnForegroundUseCaseImpl(get()) }

    // Waits for its area: GetConfigValueUseCaseImpl is not in the build yet
    // factory<GetConfigValueUseCase> { GetConfigValueUseCaseImpl(get()) }

    single<ChannelSource> { EventChannelHolder() }
}
