/*
 * Backs a screen where the user picks transport interests. Stored selections are merged with
 * public and shared service lists to build two tab flows, and the selection is saved whenever an
 * item is toggled. savedTransports feeds both tab flows and selectedInterests, while selectedSlugs
 * drives the checked state in the shared tab.
 */
package com.ixvolix.commons.transportpreferences.ui

import analytics.events.AnalyticsEvent
import analytics.events.ScreenEvent
import app.dispatchers.FrontCoroutinesParams
import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import app.ui.common.AccessFinder
import usecase.UseCase
import usecase.UseCase2
import compose.bridge.fetchBySlug
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.transport.Slug
import coroutine.lifecycle.ScopedViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import nf.toSharedGroup
import nf.toTransportService
import tabs.model.TabData as TabData2
import tracking.Tracker

class MyInterestsViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val baseUrl: String,
    getSavedTransportsUseCase: UseCase<Unit, Flow<List<String>>>,
    private val saveTransportsUseCase: UseCase2<List<String>, Unit>,
    getGroupedServiceOperatorsUseCase: UseCase<Unit, Flow<List<ServiceModel>>>,
    getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    val navigator: NavigationEvents,
) : ScopedViewModel(coroutinesParams) {

    /**
     * This single stored-selection flow feeds publicServices, sharedServicesGrouped and
     * selectedInterests.
     */
    private val savedTransports = getSavedTransportsUseCase(Unit)

    val selectedSlugs = MutableStateFlow<MutableList<String>>(arrayListOf())
    val isSaving = MutableStateFlow(false)

    private val publicServices = combine(
        fetchBySlug(Slug("cat-transport-public"), getAllServicesForSlugUseCase),
        savedTransports
    ) { services, saved ->
        services.map { it.toTransportService(saved, baseUrl) }
    }

    /**
     * Only operators whose type passes AccessFinder.isSharedType are kept, and a new emission from
     * operators, saved or selectedSlugs rebuilds every group.
     */
    private val sharedServicesGrouped = combine(
        getGroupedServiceOperatorsUseCase(Unit).mapLatest { list ->
            list.filter { AccessFinder.isSharedType(it.type) }
        },
        savedTransports,
        selectedSlugs
    ) { operators, saved, selected ->
        operators.map { operator ->
            operator.toSharedGroup(saved) { slug -> selected.contains(slug.value) }
        }
    }

    /**
     * Tab order is fixed, public first and shared second, and each tab pairs a string resource
     * title with its flow.
     */
    val tabs = arrayListOf(
        R.string.commons_transport_prefs_tab_public_transport to publicServices,
        R.string.commons_transport_prefs_tab_shared_services to sharedServicesGrouped
    ).map {
        TabData2(it.first, it.second)
    }

    /**
     * Eagerly starts collecting as soon as the ViewModel is built, so the value stays an empty
     * list until the stored flow first emits.
     */
    val selectedInterests = savedTransports.map { it.toMutableList() }.stateIn(coroutineScope, SharingStarted.Eagerly, arrayListOf())

    init {
        // Logged once per ViewModel instance.
        analytics.onScreen(ScreenEvent.MyInterests)
    }

    fun onCheckableItemClicked(id: String, selected: Boolean) {

        if (selected) {
            // The current list is changed in place rather than replaced, so the StateFlow keeps
            // the same list reference.
            selectedInterests.value.add(id)

            // Warn the user once the selection reaches 13 interests
            if (selectedInterests.value.size == 13) {
                // The check uses ==, so the dialog shows only when an add lands exactly on 13, for
                // example going from 12 to 13; going on to 14 does not show it again.
                navigator.showDialog(
                    DialogData.Informative(
                        R.string.commons_generic_warning_title,
                        R.string.commons_many_selected_interests_description,
                    )
                )
            }
        } else selectedInterests.value.remove(id)

        // The save runs asynchronously after the list change and receives that same list object.
        coroutineScope.launch { saveTransportsUseCase(selectedInterests.value) }

        // An event is sent for every toggle, both selecting and deselecting, with the id and its
        // new state.
        analytics.onEvent(AnalyticsEvent.MyInterestsSelection(id, selected))
    }
}
