/*
 * Drives the shared-transport step of the wizard. It keeps only grouped service operators with
 * accessible types, combines them with the selected slugs into selectable items, and publishes
 * them as navigationEvents. The selection is held in selectedSlugs, which is also exposed as
 * transportInterests, and it is copied into the flow view model's sharedSelection on both continue
 * and close. A collector started in init shows a warning dialog when an addition brings the public
 * and shared counts to a total of 13.
 */
package com.ixvolix.miscellaneous.wizard

import androidx.lifecycle.SavedStateHandle
import app.analytics2.AppAnalyticsEvent
import app.analytics2.WizardAnalyticsEvent
import app.dispatchers.FrontCoroutinesParams
import app.transport.model.ServiceModel
import app.wizard.transport.WizardFlowBaseViewModel
import app.wizard.transport.WizardSelectTransportDirections
import app.ui.common.isAccessible
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.ui.autoSaveFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import selection.mapToSelectable
import tracking.Tracker
import usecase.UseCase

class WizardSelectSharedViewModel(
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    private val flowViewModel: WizardFlowSharedViewModel,
    private val navigator: NavigationEvents,
    private val analytics: Tracker,
    getGroupedServiceOperatorsUseCase: UseCase<Unit, Flow<List<ServiceModel>>>,
) : WizardFlowBaseViewModel(coroutinesParams) {

    private val selectedSlugs: MutableStateFlow<List<String>> =
        state.autoSaveFlow(coroutineScope, "wizardSelectShared_slugs_key", emptyList())

    /**
     * Properties are initialized in textual order, so this block runs before
     * sharedServicesOperators and selectableList exist. It may therefore use only selectedSlugs
     * and constructor properties.
     */
    init {
        coroutineScope.launch {
            analytics.onScreen(WizardAnalyticsEvent.SharedWizardScreen)
        }
        // Starts at the size of the restored selection, so the first emission has that same size
        // and never counts as an addition.
        var savedSlugsCount: Int = selectedSlugs.value.size
        selectedSlugs
            .onEach { slugs ->
                // Warn when an added selection brings the combined total to 13
                val allServicesSelected =
                    slugs.size + (flowViewModel.publicSelection.value?.size
                        ?: 0) == 13
                val isAdding = slugs.size > savedSlugsCount
                // Updated on every emission, whether or not it was an addition, so each check
                // compares against the latest size.
                savedSlugsCount = slugs.size
                // Example: with 5 public slugs, going from 7 to 8 shared gives a total of 13 and
                // is an addition, so the dialog shows. Dropping from 9 to 8 also gives 13 but
                // shows nothing. A null public selection counts as 0.
                if (allServicesSelected && isAdding) {
                    navigator.showDialog(
                        DialogData.Informative(
                            title = R.string.commons_generic_warning_title,
                            description = R.string.commons_many_selected_interests_description
                        )
                    )
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * Keeps only services whose type passes isAccessible. mapLatest abandons an unfinished
     * filtering pass when a newer list arrives.
     */
    private val sharedServicesOperators: Flow<List<ServiceModel>> = getGroupedServiceOperatorsUseCase(Unit)
        .mapLatest { allServices ->
            allServices.filter { it.type.isAccessible() }
        }

    /**
     * Emits only after both flows have produced a value, so subscribers see the empty initial list
     * until then.
     */
    private val selectableList = combine(
        flow = sharedServicesOperators,
        flow2 = selectedSlugs
    ) { services, selections ->
        services.map { it.mapToSelectable(selections = selections) { true } }
    }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    override val navigationEvents: StateFlow<List<SelectableService>> = selectableList

    override val transportInterests: MutableStateFlow<List<String>> = selectedSlugs

    override fun onBackClicked() {
        // On close, the current shared selection is stored rather than reset.
        flowViewModel.sharedSelection.value = selectedSlugs.value
        flowViewModel.onCloseWizard(addPublic = false)
        analytics.onEvent(AppAnalyticsEvent.SharedWizardCloseClickEvent)
    }

    override fun onNextClicked() {
        flowViewModel.sharedSelection.value = selectedSlugs.value
        navigator.navigate(
            directions = WizardSelectTransportDirections.NavToWizardLogin(
                NavigationParameterTransition = ScreenTransition.XAxis
            )
        )
        analytics.onEvent(AppAnalyticsEvent.SharedWizardContinueClickEvent)
    }

    override fun setTransportInterest(slug: String, isSelected: Boolean) {
        analytics.onEvent(AppAnalyticsEvent.WizardSharedSelect(slug = slug, isSelected = isSelected))
    }
}
