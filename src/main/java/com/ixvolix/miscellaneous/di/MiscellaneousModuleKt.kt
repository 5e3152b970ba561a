package com.ixvolix.miscellaneous.di

import app.alerts.detail.AlertDetailViewModel
import app.alerts2.AlertsByItemMapper
import app.alerts2.AlertsDataSource
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import api.Api
import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.locale.SetLocaleUseCase
import com.ixvolix.commons.theming.SetThemeUseCase
import com.ixvolix.commons.transportpreferences.domain.SaveTransportInterestsUseCase
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import com.ixvolix.miscellaneous.alerts.domain.GetAlertFilterListUseCase
import com.ixvolix.miscellaneous.alerts.domain.GetLinesWithAlertUseCase
import com.ixvolix.miscellaneous.alerts.domain.GetStopsWithAlertUseCase
import com.ixvolix.miscellaneous.alerts.domain.UpdateSeenAlertsUseCase
import com.ixvolix.miscellaneous.alerts.ui.AlertsViewModel
import com.ixvolix.miscellaneous.lines.domain.GetPrideTixUseCase
import com.ixvolix.miscellaneous.main.ui.ExampleViewModel
import com.ixvolix.miscellaneous.prefs.DefaultTransportInterestsUseCase
import com.ixvolix.miscellaneous.prefs.InitTransportPrefsUseCase
import com.ixvolix.miscellaneous.prefs.SetInterestsToAlreadySelectedUseCase
import com.ixvolix.miscellaneous.prefs.SetWizardOpenedUseCase
import com.ixvolix.miscellaneous.services.domain.GetGroupedServicesOperatorsUseCase
import com.ixvolix.miscellaneous.services.ui.ServicesViewModel
import com.ixvolix.miscellaneous.setting.ui.SettingsViewModel
import com.ixvolix.miscellaneous.wizard.WizardFlowSharedViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectPublicViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectSharedViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectTransportMode
import contact.ContactUrlsFetcher
import datasource.AddressDataSource
import datasource.AddressMapper
import errors.ErrorReporter
import map.layers.PreferenceLayersUseCase
import app.legal.GetLegalUrlUseCase
import app.navigation2.LegalInfoViewModel
import app.lines2.LinesViewModel
import app.links.SocialLinksViewModel
import app.navigation3.MainNavViewModel
import app.navigation.MiscellaneousInputs
import navigation.events.NavigationEvents
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import preferencedata.PreferencesDataObserver
import preferencedata.PreferencesDataReader
import preferences.PreferencesDataSource
import remoteconfig.RemoteConfigUseCase
import app.data.api.ApiBackedRepository
import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.dispatchers.MainDispatcherProvider
import app.coroutines3.AppScope
import app.ui.common.SignalSource
import theme.ThemeRepository
import tracking.Tracker
import usecase.UseCase
import app.wizard.transport.WizardFlowBaseViewModel
import app.wizard.transport.WizardSelectTransportViewModel
import app.wizard.transport.WizardTransportViewModel

/**
 * viewModel definitions are created once per owner and reused while it lives. factory definitions
 * build a new instance on every get. Types this module resolves but does not define must come from
 * another loaded module. Otherwise resolution fails when a screen is first built, not at startup.
 */
val miscellaneousModule = module {

    viewModel {
        ExampleViewModel(
            savedStateHandle = get<SavedStateHandle>(),
            dispatchers = get<FrontCoroutinesParams>(),
            addressMapper = get<AddressMapper>(),
            observer = get<SignalSource>(),
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        val dispatchers = get<FrontCoroutinesParams>()
        val getLocaleUseCase = get<GetLocaleUseCase>()
        val setLocaleUseCase = get<SetLocaleUseCase>()
        val themeRepository = get<ThemeRepository>()
        val setThemeUseCase = get<SetThemeUseCase>()
        val errorReporter = get<ErrorReporter>()
        // Arguments are positional, so their order must follow the SettingsViewModel constructor,
        // not the order of the gets above.
        SettingsViewModel(
            navigationEvents,
            tracker,
            errorReporter,
            dispatchers,
            getLocaleUseCase,
            setLocaleUseCase,
            themeRepository,
            setThemeUseCase,
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val errorReporter = get<ErrorReporter>()
        val appConfigSource = get<AppConfigSource>()
        // Only contactDirections is read from the inputs; the rest of the ViewModel's arguments
        // are resolved on their own.
        val inputs = get<MiscellaneousInputs>()
        val dispatchers = get<FrontCoroutinesParams>()
        LegalInfoViewModel(
            navigationEvents, inputs.contactDirections, errorReporter, appConfigSource, dispatchers,
            getLegalUrlUseCase = get<GetLegalUrlUseCase>(),
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val dispatchers = get<FrontCoroutinesParams>()
        // The three direction arguments are all read from MiscellaneousInputs by position. Their
        // order must match the constructor's.
        MainNavViewModel(
            navigationEvents,
            dispatchers,
            get<MiscellaneousInputs>().myInterestsDirections,
            get<MiscellaneousInputs>().myPlacesDirections,
            get<MiscellaneousInputs>().myProfileDirections,
        )
    }
    viewModel {
        SocialLinksViewModel(
            navigationEvents = get<NavigationEvents>(),
            errorReporter = get<ErrorReporter>(),
            dispatchers = get<FrontCoroutinesParams>(),
            remoteConfigUseCase = get<RemoteConfigUseCase>(),
            contactUrlsFetcher = get<ContactUrlsFetcher>(),
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        val dispatchers = get<FrontCoroutinesParams>()
        val gtluc = get<GetPrideTixUseCase>()
        val inputs = get<MiscellaneousInputs>()
        LinesViewModel(
            navigationEvents = navigationEvents,
            tracker = tracker,
            gtluc = gtluc,
            dispatchers = dispatchers,
            showLineDetail = inputs.showLineDetail,
        )
    }

    viewModel {
        ServicesViewModel(
            navigationEvents = get<NavigationEvents>(),
            dispatchers = get<FrontCoroutinesParams>(),
            tracker = get<Tracker>(),
            groupedServicesOperatorsUseCase = get<GetGroupedServicesOperatorsUseCase>(),
            errorReporter = get<ErrorReporter>(),
            contactUrlsFetcher = get<ContactUrlsFetcher>(),
        )
    }

    // Parameters are taken by position, so callers must pass the SavedStateHandle first and the
    // Fragment second. The Fragment is used only to build the navigator through
    // fragmentNavigatorGetter.
    viewModel { (savedState: SavedStateHandle, fragment: Fragment) ->
        WizardFlowSharedViewModel(
            savedState,
            get<FrontCoroutinesParams>(),
            get<AppScope>(),
            get<InitTransportPrefsUseCase>(),
            get<SetWizardOpenedUseCase>(),
            get<MiscellaneousInputs>().fragmentNavigatorGetter(fragment),
        )
    }

    // The shared model comes in as a parameter rather than through get(), because its own
    // definition needs parameters. This lets several wizard screens share the one instance the
    // caller holds.
    viewModel { (model: WizardFlowSharedViewModel) ->
        val dispatchers = get<FrontCoroutinesParams>()
        WizardSelectTransportViewModel(
            dispatchers = dispatchers,
            model = model,
            navigationEvents = get<NavigationEvents>(),
            tracker = get<Tracker>(),
            defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
        )
    }
    // Like the screen above, this takes the caller's shared model instead of building a new one.
    viewModel { (model: WizardFlowSharedViewModel) ->
        WizardTransportViewModel(
            dispatchers = get<FrontCoroutinesParams>(),
            model = model,
            tracker = get<Tracker>(),
        )
    }
    // Bound as WizardFlowBaseViewModel, so callers must request the base type; asking for either
    // subclass finds no definition. Parameters are taken by position: SavedStateHandle, then the
    // shared model, then the mode. The mode alone picks the subclass.
    viewModel<WizardFlowBaseViewModel> { (savedState: SavedStateHandle, model: WizardFlowSharedViewModel, mode: WizardSelectTransportMode) ->
        when (mode) {
            WizardSelectTransportMode.PUBLIC -> {
                val dispatchers = get<FrontCoroutinesParams>()
                // result unused; the base URL is passed as a literal
                get<AppConfigSource>().update()
                WizardSelectPublicViewModel(
                    savedState = savedState,
                    dispatchers = dispatchers,
                    model = model,
                    navigationEvents = get<NavigationEvents>(),
                    tracker = get<Tracker>(),
                    baseUrl = "https://api.mobility.example/v2/",
                    defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
                    allServicesForSlugUseCase = get<MiscellaneousInputs>().allServicesForSlugUseCaseGetter(),
                )
            }

            WizardSelectTransportMode.SHARED -> {
                val dispatchers = get<FrontCoroutinesParams>()
                WizardSelectSharedViewModel(
                    savedState = savedState,
                    dispatchers = dispatchers,
                    model = model,
                    navigationEvents = get<NavigationEvents>(),
                    tracker = get<Tracker>(),
                    groupedServicesOperatorsUseCase = get<GetGroupedServicesOperatorsUseCase>(),
                )
            }
        }
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        val dispatchers = get<FrontCoroutinesParams>()
        val glwauc = get<GetLinesWithAlertUseCase>()
        val gswauc = get<GetStopsWithAlertUseCase>()
        val getAlertFilterListUseCase = get<GetAlertFilterListUseCase>()
        val inputs = get<MiscellaneousInputs>()
        // The getter is called on every creation, so each AlertsViewModel gets the use case the
        // inputs return at that moment.
        val servicesHierarchyUseCase = inputs.servicesHierarchyUseCaseGetter()
        // result unused; the base URL is passed as a literal
        get<AppConfigSource>().update()
        val preferencesDataSource = get<PreferencesDataSource>()
        AlertsViewModel(
            navigationEvents = navigationEvents,
            tracker = tracker,
            preferencesDataSource = preferencesDataSource,
            dispatchers = dispatchers,
            glwauc = glwauc,
            gswauc = gswauc,
            getAlertFilterListUseCase = getAlertFilterListUseCase,
            servicesHierarchyUseCase = servicesHierarchyUseCase,
            baseUrl = "https://api.mobility.example/v2/",
        )
    }

    // The alert item comes from the caller's parameters, so each detail screen is built for
    // exactly one item.
    viewModel { (item: AlertDetailItem) ->
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        AlertDetailViewModel(
            navigationEvents = navigationEvents,
            tracker = tracker,
            dispatchers = get<FrontCoroutinesParams>(),
            getAlertsByItemUseCase = get(),
            item = item,
            updateSeenAlertsUseCase = get<UpdateSeenAlertsUseCase>(),
            appScope = get<AppScope>(),
            errorReporter = get<ErrorReporter>(),
        )
    }

    factory {
        PreferencesDataReader(
            dataSource = get<PreferencesDataSource>(),
        )
    }
    // Takes AppScope rather than a ViewModel scope, so its work is not tied to the screen that
    // asked for it.
    factory {
        SetWizardOpenedUseCase(
            dataSource = get<PreferencesDataSource>(),
            appScope = get<AppScope>(),
        )
    }
    factory {
        PreferencesDataObserver(
            dataSource = get<PreferencesDataSource>(),
        )
    }

    // Takes AppScope the same way SetWizardOpenedUseCase does.
    factory {
        SetInterestsToAlreadySelectedUseCase(
            dataSource = get<PreferencesDataSource>(),
            appScope = get<AppScope>(),
        )
    }

    factory {
        // A factory runs this whole block on every get, so the getter and the update() call repeat
        // for each consumer.
        val servicesHierarchyUseCase = get<MiscellaneousInputs>().servicesHierarchyUseCaseGetter()
        // result unused; the base URL is passed as a literal
        get<AppConfigSource>().update()
        GetGroupedServicesOperatorsUseCase(
            servicesHierarchyUseCase = servicesHierarchyUseCase,
            baseUrl = "https://api.mobility.example/v2/",
            dispatcher = get<MainDispatcherProvider>(),
        )
    }

    factory {
        AddressMapper(
            dataSource = get<AddressDataSource>()
        )
    }
    // Binding the interface here is what AddressMapper's get<AddressDataSource>() resolves to.
    factory<AddressDataSource> {
        ApiBackedRepository(
            api = get<Api>(),
        )
    }
    // Each get builds a new use case with fresh getter results. Consumers do not share one
    // instance.
    factory {
        GetPrideTixUseCase(
            appScope = get<AppScope>(),
            dispatcherProvider = get<MainDispatcherProvider>(),
            servicesHierarchyUseCase = get<MiscellaneousInputs>().servicesHierarchyUseCaseGetter(),
            linesForSlugUseCase = get<MiscellaneousInputs>().linesForSlugUseCaseGetter(),
            allServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    // Generic arguments are erased, so this is registered and found only as UseCase. A second
    // UseCase<*, *> definition would clash with this one.
    factory<UseCase<*, *>> {
        AlertsByItemMapper(
            repository = get<AlertsDataSource>(),
        )
    }
    factory {
        UpdateSeenAlertsUseCase(
            repository = get<AlertsDataSource>(),
        )
    }
    factory {
        GetLinesWithAlertUseCase(
            linesWithAlertForSlugUseCase = get<MiscellaneousInputs>().linesWithAlertForSlugGetter(),
            allServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    factory {
        GetStopsWithAlertUseCase(
            stopsWithAlertsForSlugUseCase = get<MiscellaneousInputs>().stopsWithAlertForSlugGetter(),
            allServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    factory {
        GetAlertFilterListUseCase(
            getAllServicesUseCase = get<MiscellaneousInputs>().allServicesForSlugUseCaseGetter(),
            preferenceLayersUseCase = get<PreferenceLayersUseCase>(),
        )
    }

    // DefaultTransportInterestsUseCase is resolved from the factory below, so each
    // InitTransportPrefsUseCase gets its own copy.
    factory {
        InitTransportPrefsUseCase(
            preferenceLayersUseCase = get<PreferenceLayersUseCase>(),
            saveTransportInterestsUseCase = get<SaveTransportInterestsUseCase>(),
            defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
        )
    }

    factory {
        DefaultTransportInterestsUseCase(
            allServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
        )
    }
}
