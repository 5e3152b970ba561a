/*
 * Exposes the service list for the services screen, with a selected flag on each entry. The
 * grouped-services flow is collected into a StateFlow. It is then combined with the private set of
 * selected ids, mapped to ServiceUi items and collected again. Calling toggleService changes only
 * the selected ids, and the combine re-emits the whole list with the updated flags.
 */
package com.ixvolix.miscellaneous.services.ui

import contact.ContactUrls
import app.dispatchers.FrontCoroutinesParams
import intents.IntentEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import navigation.events.NavigationEvents
import app.services.ui.ServiceUi
import tracking.Tracker
import app.transport.model.ServiceModel
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel

class ServicesViewModel(
    val navigator: NavigationEvents,
    coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    getGroupedServiceOperatorsUseCase: UseCase<Unit, Flow<List<ServiceModel>>>,
    val intentEmitter: IntentEmitter,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>
) : ScopedViewModel(coroutinesParams) {

    val contactUrls: StateFlow<ContactUrls> = getContactUrlsUseCase(Unit)

    private val selectedServiceIds = MutableStateFlow<List<String>>(emptyList())

    /**
     * Both stateIn calls start eagerly in coroutineScope with an empty list. The view model
     * therefore collects from construction onward, and observers see an empty list until the first
     * emission.
     */
    val services =
        getGroupedServiceOperatorsUseCase.invoke(Unit).stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())
            .combine(selectedServiceIds) { serviceList, ids ->
                serviceList.map {
                    // Selection is matched by slug, so services that share a slug are shown
                    // selected together.
                    ServiceUi(
                        typeId = it.type.iconRes,
                        serviceName = it.serviceName,
                        id = it.slug,
                        operators = it.operators,
                        selected = ids.contains(it.slug)
                    )
                }
            }
            .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Toggling is by id. For ids ["a"], toggling "a" gives [] and toggling "b" gives ["a","b"].
     */
    fun toggleService(item: ServiceUi) {
        if (selectedServiceIds.value.contains(item.id)) {
            selectedServiceIds.value = selectedServiceIds.value.filterNot { it == item.id }
        } else {
            // A new list is assigned to value, so the StateFlow emits it.
            selectedServiceIds.value += item.id
        }
    }
}
