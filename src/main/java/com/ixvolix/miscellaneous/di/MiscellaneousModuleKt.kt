/*
 * Builds the Koin module for the miscellaneous feature. It registers the view models for settings,
 * legal info, main navigation, social links, lines, services, the transport wizard and alerts,
 * together with the use cases, mapper and repository they depend on. View models are declared with
 * viewModel, so Koin ties each one to the owner that requests it; every other entry is a factory,
 * so each resolution runs its block again and builds a new object. Many use cases are not
 * constructed here but come from MiscellaneousInputs getters. The wizard and alert-detail entries
 * expect the caller to pass parameters: a Fragment, the shared flow view model, a transport mode
 * or an alert item.
 */
package com.ixvolix.miscellaneous.di

import app.alerts2.AlertsDataSource
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import api.Api
import com.ixvolix.belvotra.di.miscellaneousInputsDefinitionBinding
import datasource.DataSource
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import theming.GetThemeUseCase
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
import com.ixvolix.miscellaneous.alerts.ui.alertdetail.AlertDetailViewModel
import app.alerts2.GetAlertsUseCase
import usecase.UseCase
import com.ixvolix.miscellaneous.lines.domain.GetPrideTixUseCase
import com.ixvolix.miscellaneous.main.ui.ExampleViewModel
import com.ixvolix.miscellaneous.prefs.DefaultTransportInterestsUseCase
import com.ixvolix.miscellaneous.prefs.InitTransportPrefsUseCase
import com.ixvolix.miscellaneous.prefs.SetInterestsToAlreadySelectedUseCase
import com.ixvolix.miscellaneous.prefs.SetWizardOpenedUseCase
import com.ixvolix.miscellaneous.setting.ui.SettingsViewModel
import com.ixvolix.miscellaneous.wizard.WizardFlowSharedViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectPublicViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectSharedViewModel
import com.ixvolix.miscellaneous.wizard.WizardSelectTransportMode
import app.wizard.transport.WizardFlowBaseViewModel
import com.ixvolix.miscellaneous.services.domain.GetGroupedServicesOperatorsUseCase
import contact.ContactUrlsFetcher
import com.ixvolix.miscellaneous.services.ui.ServicesViewModel
import datasource.AddressMapper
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
import preferences.PreferencesDataSource
import remoteconfig.RemoteConfigUseCase
import app.data.api.ApiBackedRepository
import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.dispatchers.MainDispatcherProvider
import app.ui.common.SignalSource
import tracking.Tracker
import app.wizard.transport.WizardSelectTransportViewModel
import app.wizard.transport.WizardTransportViewModel

val miscellaneousModule = module {

    // The definition lambda is supplied by the belvotra DI package rather than written inline, and
    // as a factory it runs again on every resolution.
    factory(definition = miscellaneousInputsDefinitionBinding)
    // The single dependency is resolved from the type of the constructor parameter; the settings
    // view model below requests this use case by its type.
    factory { GetThemeUseCase(get()) }

    viewModel {
        // The AddressMapper instance comes from the factory further down, which in turn depends on
        // the DataSource binding at the end of this module.
        ExampleViewModel(
            state = get<SavedStateHandle>(),
            coroutinesParams = get<FrontCoroutinesParams>(),
            useCase = get<AddressMapper>(),
            drawerEventHandler = get<SignalSource>(),
        )
    }

    viewModel {
        // SettingsViewModel receives its arguments by position, so the order of the locals passed
        // in must follow the order of the constructor's parameters.
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        val dispatchers = get<FrontCoroutinesParams>()
        val getLocaleUseCase = get<GetLocaleUseCase>()
        val setLocaleUseCase = get<SetLocaleUseCase>()
        val getThemeUseCase = get<GetThemeUseCase>()
        val setThemeUseCase = get<SetThemeUseCase>()
        val intentEmitter = get<IntentEmitter>()
        SettingsViewModel(
            navigationEvents,
            tracker,
            intentEmitter,
            dispatchers,
            getLocaleUseCase,
            setLocaleUseCase,
            getThemeUseCase,
            setThemeUseCase,
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val intentEmitter = get<IntentEmitter>()
        val appConfigSource = get<AppConfigSource>()
        val inputs = get<MiscellaneousInputs>()
        val dispatchers = get<FrontCoroutinesParams>()
        // This call mixes positional and named arguments; contactDirections is read as a property
        // of MiscellaneousInputs rather than resolved as its own binding.
        LegalInfoViewModel(
            navigationEvents, inputs.contactDirections, intentEmitter, appConfigSource, dispatchers,
            getLegalUseCase = get<GetLegalUrlUseCase>(),
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val dispatchers = get<FrontCoroutinesParams>()
        // Unlike the other blocks, this one calls get<MiscellaneousInputs>() once for each
        // direction property instead of storing the inputs in a local first.
        MainNavViewModel(
            navigationEvents,
            dispatchers,
            get<MiscellaneousInputs>().myInterestDirections,
            get<MiscellaneousInputs>().myPlacesDirections,
            get<MiscellaneousInputs>().myProfileDirections,
        )
    }
    viewModel {
        // The social-media URLs come from RemoteConfigUseCase, and the contact URLs come from the
        // same ContactUrlsFetcher binding that ServicesViewModel also uses.
        SocialLinksViewModel(
            navigator = get<NavigationEvents>(),
            intentEmitter = get<IntentEmitter>(),
            coroutinesParams = get<FrontCoroutinesParams>(),
            getSocialMediaUrlsUseCase = get<RemoteConfigUseCase>(),
            getContactUrlsUseCase = get<ContactUrlsFetcher>(),
        )
    }

    viewModel {
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        val dispatchers = get<FrontCoroutinesParams>()
        val gtluc = get<GetPrideTixUseCase>()
        val inputs = get<MiscellaneousInputs>()
        // showLineDetail is taken from MiscellaneousInputs, so this view model receives that
        // callback from outside the module rather than building it.
        LinesViewModel(
            navigator = navigationEvents,
            analytics = tracker,
            getPrideTixUseCase = gtluc,
            coroutinesParams = dispatchers,
            showLineDetail = inputs.showLineDetail,
        )
    }

    viewModel {
        // The grouped-operators use case is a factory, so each new ServicesViewModel gets its own
        // instance and reruns that definition's block.
        ServicesViewModel(
            navigator = get<NavigationEvents>(),
            coroutinesParams = get<FrontCoroutinesParams>(),
            analytics = get<Tracker>(),
            getGroupedServiceOperatorsUseCase = get<GetGroupedServicesOperatorsUseCase>(),
            intentEmitter = get<IntentEmitter>(),
            getContactUrlsUseCase = get<ContactUrlsFetcher>(),
        )
    }

    // Callers pass the Fragment as a parameter; the SavedStateHandle comes from the view model's
    // creation extras. The Fragment is used only to build the wizard closer through wizardCloser.
    viewModel { params ->
        val fragment = params.get<Fragment>()
        // Both parameters are looked up by type, so the order in which the caller passes the
        // Fragment and the SavedStateHandle does not matter. CoroutineScope is the app-wide scope
        // also handed to the preference use cases.
        WizardFlowSharedViewModel(
            params.get<SavedStateHandle>(),
            get<FrontCoroutinesParams>(),
            get<CoroutineScope>(),
            get<InitTransportPrefsUseCase>(),
            get<SetWizardOpenedUseCase>(),
            get<MiscellaneousInputs>().wizardCloser(fragment),
        )
    }

    // The destructured parameter must be a WizardFlowSharedViewModel. The step view model works
    // against the flow instance the caller already holds and does not resolve its own.
    viewModel { (model: WizardFlowSharedViewModel) ->
        val dispatchers = get<FrontCoroutinesParams>()
        WizardSelectTransportViewModel(
            coroutinesParams = dispatchers,
            flowViewModel = model,
            navigator = get<NavigationEvents>(),
            analytics = get<Tracker>(),
            defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
        )
    }
    // Like the entry above, this one expects the shared flow view model as its first parameter and
    // needs no other caller input.
    viewModel { (model: WizardFlowSharedViewModel) ->
        WizardTransportViewModel(
            coroutinesParams = get<FrontCoroutinesParams>(),
            flowViewModel = model,
            analytics = get<Tracker>(),
        )
    }
    // Registered under the base type, so callers request a WizardFlowBaseViewModel and this block
    // picks the concrete class. It reads the saved state, the flow view model and the mode from
    // the parameters by type.
    viewModel<WizardFlowBaseViewModel> { params ->
        val savedState = params.get<SavedStateHandle>()
        val model = params.get<WizardFlowSharedViewModel>()
        // The when is used as an expression, so the compiler requires every
        // WizardSelectTransportMode to be handled. For example, Public builds
        // WizardSelectPublicViewModel fed by a services-for-slug getter, while Shared builds
        // WizardSelectSharedViewModel fed by grouped operators.
        when (params.get<WizardSelectTransportMode>()) {
            WizardSelectTransportMode.Public -> {
                val dispatchers = get<FrontCoroutinesParams>()
                // result unused; the base URL is passed as a literal
                get<AppConfigSource>().update()
                WizardSelectPublicViewModel(
                    state = savedState,
                    coroutinesParams = dispatchers,
                    flowViewModel = model,
                    navigator = get<NavigationEvents>(),
                    analytics = get<Tracker>(),
                    baseUrl = "https://api.mobility.example/v2/",
                    defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
                    getAllServicesForSlugUseCase = get<MiscellaneousInputs>().allServicesForSlugUseCaseGetter(),
                )
            }

            WizardSelectTransportMode.Shared -> {
                val dispatchers = get<FrontCoroutinesParams>()
                WizardSelectSharedViewModel(
                    state = savedState,
                    coroutinesParams = dispatchers,
                    flowViewModel = model,
                    navigator = get<NavigationEvents>(),
                    analytics = get<Tracker>(),
                    getGroupedServiceOperatorsUseCase = get<GetGroupedServicesOperatorsUseCase>(),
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
        // The hierarchy use case is fetched from its getter once and stored in a local before
        // being passed to AlertsViewModel.
        val servicesHierarchyUseCase = inputs.servicesHierarchyUseCaseGetter()
        // result unused; the base URL is passed as a literal
        get<AppConfigSource>().update()
        val preferencesDataSource = get<PreferencesDataSource>()
        AlertsViewModel(
            navigator = navigationEvents,
            analytics = tracker,
            appPrefs = preferencesDataSource,
            coroutinesParams = dispatchers,
            getLinesWithAlertUseCase = glwauc,
            getStopsWithAlertUseCase = gswauc,
            getAlertsFilterListUseCase = getAlertFilterListUseCase,
            getServicesHierarchyUseCase = servicesHierarchyUseCase,
            baseUrl = "https://api.mobility.example/v2/",
        )
    }

    // The caller must pass the AlertDetailItem the screen shows; it is the only caller-supplied
    // value, and everything else is resolved from the container.
    viewModel { (item: AlertDetailItem) ->
        val navigationEvents = get<NavigationEvents>()
        val tracker = get<Tracker>()
        // getAlertsUseCase uses get() with the type inferred from the constructor parameter. The
        // appScope is the app-wide CoroutineScope rather than a view model scope.
        AlertDetailViewModel(
            navigator = navigationEvents,
            analytics = tracker,
            coroutinesParams = get<FrontCoroutinesParams>(),
            getAlertsUseCase = get(),
            alertItem = item,
            updateSeenAlertsUseCase = get<UpdateSeenAlertsUseCase>(),
            appScope = get<CoroutineScope>(),
            intentEmitter = get<IntentEmitter>(),
        )
    }

    // Waits for its class (preferencedata.PreferencesDataReader is declared nowhere):
    // factory {
    //     PreferencesDataReader(
    //         dataSource = get<PreferencesDataSource>(),
    //     )
    // }
    // Takes AppScope rather than a ViewModel scope, so its work is not tied to the screen that
    // asked for it.
    factory {
        SetWizardOpenedUseCase(
            appPreferencesDataSource = get<PreferencesDataSource>(),
            scope = get<CoroutineScope>(),
        )
    }
    // Waits for its class (preferencedata.PreferencesDataObserver is declared nowhere):
    // factory {
    //     PreferencesDataObserver(
    //         dataSource = get<PreferencesDataSource>(),
    //     )
    // }

    factory {
        // Like SetWizardOpenedUseCase above, this use case is given the app-wide CoroutineScope
        // together with the preferences data source.
        SetInterestsToAlreadySelectedUseCase(
            appPreferencesDataSource = get<PreferencesDataSource>(),
            scope = get<CoroutineScope>(),
        )
    }

    factory {
        // This factory serves both ServicesViewModel and the Shared wizard branch. Because it is a
        // factory, the getter call and the update() call run again on every resolution.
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
        // ExampleViewModel receives this mapper as its useCase argument; the DataSource it is
        // given comes from the binding declared next.
        AddressMapper(
            dataSource = get<DataSource>()
        )
    }
    // Binding the interface here is what AddressMapper's get<DataSource>() resolves to.
    factory<DataSource> {
        // Each resolution wraps the resolved Api in a new ApiBackedRepository.
        ApiBackedRepository(
            api = get<Api>(),
        )
    }
    factory {
        // Every input getter is reached through a separate get<MiscellaneousInputs>() call.
        // getFavoritesUseCase is read as a property, while the other three are obtained by calling
        // their getters.
        GetPrideTixUseCase(
            appScope = get<CoroutineScope>(),
            dispatcherProvider = get<MainDispatcherProvider>(),
            servicesHierarchyUseCase = get<MiscellaneousInputs>().servicesHierarchyUseCaseGetter(),
            linesForSlugUseCase = get<MiscellaneousInputs>().linesForSlugUseCaseGetter(),
            allServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    factory<UseCase<*, *>> {
        // Registered under the type UseCase<*, *> rather than its own class, so Koin matches this
        // entry only when that type is requested.
        GetAlertsUseCase(
            alertsDataSource = get<AlertsDataSource>(),
        )
    }
    factory {
        // UpdateSeenAlertsUseCase uses the same AlertsDataSource binding as GetAlertsUseCase;
        // AlertDetailViewModel receives both use cases.
        UpdateSeenAlertsUseCase(
            alertsDataSource = get<AlertsDataSource>(),
        )
    }
    factory {
        // Together with the stops use case below, this follows the same pattern: a slug-based
        // alert getter, the all-service-slugs getter and the favorites use case, all taken from
        // MiscellaneousInputs.
        GetLinesWithAlertUseCase(
            getLinesWithAlertForSlugUseCase = get<MiscellaneousInputs>().linesWithAlertForSlugGetter(),
            getAllServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    factory {
        GetStopsWithAlertUseCase(
            getStopsWithAlertForSlugUseCase = get<MiscellaneousInputs>().stopsWithAlertForSlugGetter(),
            getAllServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
            getFavoritesUseCase = get<MiscellaneousInputs>().getFavoritesUseCase,
        )
    }
    factory {
        // PreferenceLayersUseCase is shared in role with InitTransportPrefsUseCase below, where
        // the same binding fills its getTransportInterestsUseCase parameter.
        GetAlertFilterListUseCase(
            getAllServicesUseCase = get<MiscellaneousInputs>().allServicesForSlugUseCaseGetter(),
            preferenceLayersUseCase = get<PreferenceLayersUseCase>(),
        )
    }

    factory {
        // Only WizardFlowSharedViewModel depends on this use case. It combines reading the
        // interests, saving them and the defaults built by the next factory.
        InitTransportPrefsUseCase(
            getTransportInterestsUseCase = get<PreferenceLayersUseCase>(),
            saveTransportInterestsUseCase = get<SaveTransportInterestsUseCase>(),
            defaultTransportInterestsUseCase = get<DefaultTransportInterestsUseCase>(),
        )
    }

    factory {
        // The defaults are derived from the all-service-slugs getter. This use case is requested
        // by InitTransportPrefsUseCase and by both wizard selection view models that take
        // defaultTransportInterestsUseCase.
        DefaultTransportInterestsUseCase(
            getAllServiceSlugsForSlugUseCase = get<MiscellaneousInputs>().allServiceSlugsForSlugUseCaseGetter(),
        )
    }
}
