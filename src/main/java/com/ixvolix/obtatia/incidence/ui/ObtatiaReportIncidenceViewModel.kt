/*
 * Drives a screen where the user picks an incidence type and sends it for the entity given by
 * incidenceId, or opens an official web form instead. One incidence-type flow feeds both the list
 * exposed to the UI and the dialog state: loading and error states show dialogs, and success
 * clears them. The chosen type is read from a flow backed by savedStateHandle under a fixed key,
 * and it gates canSend and onSendIncidence. Dialogs are shown through showDialog, which keeps a
 * single pending job and hides an open dialog for debounceDelay before showing the next.
 */
package com.ixvolix.obtatia.incidence.ui

import androidx.lifecycle.SavedStateHandle
import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.ui.getNullableAutoSaveFlow
import com.ixvolix.core.result.UiApiError
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.obtatia.incidence.domain.ObtatiaIncidenceTypeId
import coroutine.lifecycle.ScopedViewModel
import intents.IntentLauncher
import intents.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import navigation.events.NavigationEvents
import obtatia.incidence.GetIncidenceTypesUseCase
import obtatia.incidence.GetOfficialFormUseCase
import obtatia.incidence.IncidenceTypesState
import obtatia.incidence.SendIncidenceUseCase
import obtatia.incidence.SendObtatiaIncidenceParams
import obtatia.incidence.ui.ObtatiaIncidenceTypeUi
import obtatia.incidence.ui.debounceDelay
import api.result.Result2
import tracking.Tracker

internal class ObtatiaReportIncidenceViewModel(
    savedStateHandle: SavedStateHandle,
    dispatchers: FrontCoroutinesParams,
    private val navigationEvents: NavigationEvents,
    private val intentLauncher: IntentLauncher,
    private val tracker: Tracker,
    private val incidenceId: Int,
    getIncidenceTypesUseCase: GetIncidenceTypesUseCase,
    private val sendIncidenceUseCase: SendIncidenceUseCase,
    private val officialFormUseCase: GetOfficialFormUseCase,
) : ScopedViewModel(dispatchers) {

    /**
     * The one pending showDialog job, kept so that a newer dialog request or a successful load can
     * cancel a show still waiting on its delay.
     */
    private var jobDialog: Job? = null

    val selectedTypeFlow = savedStateHandle.getNullableAutoSaveFlow<ObtatiaIncidenceTypeId>(
        coroutineScope,
        "obtatiaReportIncidence_incidenceType_key",
        null
    )

    /**
     * Collected in two places, by incidences and by the init block, so the same states drive both
     * the list and the dialogs.
     */
    private val incidenceTypes: Flow<IncidenceTypesState> = getIncidenceTypesUseCase(Unit)

    /**
     * Only Success states reach the list, so loading and error states leave the last list in
     * place, which is empty at first. Each type becomes a UI row whose title carries its English,
     * Catalan and Spanish texts.
     */
    val incidences: StateFlow<List<ObtatiaIncidenceTypeUi>> = incidenceTypes
        .filterIsInstance<IncidenceTypesState.Success>()
        .mapLatest {
            it.obtatiaIncidenceTypes.map {
                ObtatiaIncidenceTypeUi(
                    id = it.id,
                    title = TextWrapper.TranslatedText(
                        it.english,
                        it.catalan,
                        it.spanish,
                    )
                )
            }
        }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    private val dialogFlow: MutableStateFlow<ObtatiaIncidenceDialog?> = MutableStateFlow(null)
    val dialog: StateFlow<ObtatiaIncidenceDialog?> = dialogFlow.asStateFlow()

    /**
     * True only while a type is selected; because of WhileSubscribed it reads false until a
     * subscriber starts collection.
     */
    val canSend: StateFlow<Boolean> = selectedTypeFlow
        .map { it != null }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    init {
        incidenceTypes
            .onEach {
                when (it) {
                    is IncidenceTypesState.Error -> {
                        this.showDialog(
                            when (it.error) {
                                UiApiError.NoInternet -> ObtatiaIncidenceDialog.Internet
                                UiApiError.Generic -> ObtatiaIncidenceDialog.GenericError
                            }
                        )
                    }

                    IncidenceTypesState.LoadingState -> this.showDialog(ObtatiaIncidenceDialog.Loading)
                    is IncidenceTypesState.Success -> {
                        // Cancels a pending Loading show so that it cannot appear after the list
                        // has arrived, then clears any dialog already shown.
                        jobDialog?.cancel()

                        this.dialogFlow.value = null
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * For example, with Loading showing, showDialog(GenericError) clears the dialog, waits
     * debounceDelay, then sets GenericError. With nothing showing, it only yields before setting
     * the dialog. Cancelling the previous job first means two quick calls end with only the later
     * dialog.
     */
    fun showDialog(dialog: ObtatiaIncidenceDialog) {
        jobDialog?.cancel()
        jobDialog = coroutineScope.launch {
            // First: hide the current dialog, if any
            if (dialogFlow.value != null) {
                dialogFlow.value = null
                delay(debounceDelay)
            } else {
                yield()
            }
            // Second: Show the new dialog
            dialogFlow.value = dialog
        }
    }

    fun onBackClicked() = navigationEvents.navigateBack()

    /** An error dialog's button: the dialog closes and the screen with it. */
    fun onErrorBack() {
        dialogFlow.value = null
        navigationEvents.navigateBack()
    }

    fun onOpenOfficialIncidence() {
        coroutineScope.launch {
            // Takes only the first emission of the form flow and opens its url as a web link; a
            // flow that never emits leaves this coroutine suspended.
            val form = officialFormUseCase(Unit)
                .first()

            intentLauncher.launch(IntentData.WebLink(form.url))
        }
    }

    fun onSendIncidence() {
        coroutineScope.launch {
            // With no type selected nothing is sent, which is the same condition canSend exposes
            // to the UI.
            val selectedType = selectedTypeFlow.value ?: return@launch

            val resultRequest = sendIncidenceUseCase.invoke(
                SendObtatiaIncidenceParams(
                    obtatiaId = ObtatiaId(incidenceId),
                    incidenceType = selectedType,
                )
            )

            when (resultRequest) {
                is Result2.Err<*> -> {
                    this@ObtatiaReportIncidenceViewModel.showDialog(
                        when (resultRequest.error as UiApiError) {
                            UiApiError.NoInternet -> ObtatiaIncidenceDialog.Internet
                            UiApiError.Generic -> ObtatiaIncidenceDialog.GenericError
                        }
                    )
                }

                is Result2.Ok<*> -> {
                    // Success also goes through showDialog, so a dialog that is still open is
                    // hidden for debounceDelay first.
                    this@ObtatiaReportIncidenceViewModel.showDialog(
                        ObtatiaIncidenceDialog.Success
                    )
                }
            }
        }
    }
}
