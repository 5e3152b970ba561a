/*
 * Drives the public-transport step of the wizard by combining the services fetched for the public
 * category with the selected slugs into a list of selectable items, published as navigationEvents.
 * The selection lives in selectedSlugs, and transportInterests is that same flow object.
 * Continuing copies the selection into the flow view model's publicSelection and navigates to the
 * shared-transport step. Closing resets the selection to the default interests and closes the
 * wizard.
 */
package com.ixvolix.miscellaneous.wizard

import androidx.lifecycle.SavedStateHandle
import app.analytics2.AppAnalyticsEvent
import app.analytics2.WizardAnalyticsEvent
import app.dispatchers.FrontCoroutinesParams
import app.transport.model.TransportNode
import app.wizard.transport.WizardFlowBaseViewModel
import app.wizard.transport.WizardSelectTransportDirections
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.ui.autoSaveFlow
import com.ixvolix.miscellaneous.prefs.DefaultTransportInterestsUseCase
import compose.bridge.fetchBySlug
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import selection.mapToSelectable
import tracking.Tracker
import usecase.UseCase
import usecase.UseCase2

class WizardSelectPublicViewModel(
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    private val flowViewModel: WizardFlowSharedViewModel,
    private val navigator: NavigationEvents,
    private val analytics: Tracker,
    private val baseUrl: String,
    defaultTransportInterestsUseCase: DefaultTransportInterestsUseCase,
    getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>
) : WizardFlowBaseViewModel(coroutinesParams) {

    /**
     * Held under the UseCase2 type and invoked with Unit to get the default slug list when the
     * wizard is closed from this step.
     */
    private val defaultInterestsUseCase: UseCase2<Unit, List<String>> = defaultTransportInterestsUseCase
    /**
     * Taken from the saved state handle under SELECTION_KEY_PUBLIC, with an empty list as its
     * default.
     */
    private val selectedSlugs: MutableStateFlow<List<String>> =
        state.autoSaveFlow(coroutineScope, SELECTION_KEY_PUBLIC, emptyList())

    override val transportInterests: MutableStateFlow<List<String>> = selectedSlugs

    init {
        coroutineScope.launch {
            analytics.onScreen(WizardAnalyticsEvent.PublicWizardScreen)
        }
    }

    /**
     * Recomputed whenever the fetched services or the selection change. combine emits only after
     * both flows have produced a value, so subscribers see the empty initial list until then.
     */
    private val selectableList = combine(
        flow = fetchBySlug(PUBLIC_CATEGORY, getAllServicesForSlugUseCase),
        flow2 = selectedSlugs
    ) {
            transportList, currentlySelectedSlugs ->
        transportList.map { service ->
            service.mapToSelectable(selections = currentlySelectedSlugs, baseUrl = baseUrl)
        }
    }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    override val navigationEvents: StateFlow<List<SelectableService>> =
            selectableList

    override fun onBackClicked() {
        // Closing the wizard restores the default interests
        coroutineScope.launch {
            // launch returns at once, so the close call and the close event below run without
            // waiting for this reset.
            selectedSlugs.value = defaultInterestsUseCase(Unit)
        }
        flowViewModel.onCloseWizard(addPublic = false)
        analytics.onEvent(AppAnalyticsEvent.PublicWizardCloseClickEvent)
    }

    override fun onNextClicked() {
        // Stored before navigating because the shared-transport step adds the size of
        // publicSelection to its own count when it checks for the 13-item warning.
        flowViewModel.publicSelection.value = selectedSlugs.value
        navigator.navigate(
            directions = WizardSelectTransportDirections.NavToSelectShared(
                mode = WizardSelectTransportMode.Shared,
                NavigationParameterTransition = ScreenTransition.XAxis
            )
        )
        analytics.onEvent(AppAnalyticsEvent.PublicWizardContinueClickEvent)
    }

    /**
     * Only records the selection change for analytics and leaves selectedSlugs unchanged.
     */
    override fun setTransportInterest(slug: String, isSelected: Boolean) {
        analytics.onEvent(AppAnalyticsEvent.WizardPublicSelect(slug = slug, isSelected = isSelected))
    }

    private companion object {
        const val SELECTION_KEY_PUBLIC = "wizardSelectPublic_slugs_key"
        const val PUBLIC_CATEGORY = "cat-transport-public"
    }
}
