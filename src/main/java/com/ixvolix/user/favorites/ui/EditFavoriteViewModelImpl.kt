/*
 * Backs the dialog that saves, relabels or removes a favorite. It tracks whether the current item
 * is already a favorite, loads the item's stored or default label, and saves or deletes the item
 * through use cases. applyFavorite must run first: it sets the favorite flag, the current item and
 * its id/type key, then keeps copying the label into favoriteState until the next call cancels it.
 * bindFavorite then either shows the dialog or toggles the favorite at once. Save and delete run
 * the registered callback, pass the auth state to the use case and flip the flag, from which the
 * title and icon are derived.
 */
package com.ixvolix.user.favorites.ui

import app.auth2.AuthState
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.favorites.FavoriteType
import com.ixvolix.commons.utils.ViewWrapper
import app.dispatchers.FrontCoroutinesParams
import app.favorites3.DeleteFavoriteParams
import app.favorites3.FavoriteItem
import app.favorites3.FavoriteQueryParams
import app.favorites3.SaveEditFavoriteParams
import app.favorites.FavoritesView
import favoritetypes.typeOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import usecase.UseCase
import usecase.UseCase2

class EditFavoriteViewModelImpl(
    private val coroutinesParams: FrontCoroutinesParams,
    private val navigator: NavigationEvents,
    private val saveEditFavoriteUseCase: UseCase2<SaveEditFavoriteParams, Unit>,
    private val deleteFavoriteUseCase: UseCase2<DeleteFavoriteParams, Unit>,
    private val getFavoriteUseCase: UseCase<FavoriteQueryParams, Flow<Favorite?>>,
    getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
) : FavoritesView, ScopedViewModel(coroutinesParams) {

    /**
     * The callbacks default to no-ops, so save and delete work before any setter is called.
     */
    private var onFavoriteSaved: (Favorite) -> Unit = {}
    private var onFavoriteDeleted: (Favorite) -> Unit = {}
    private var onDialogCancelled: () -> Unit = {}

    /**
     * Item id and type used to look up the stored favorite; while it is null, filterNotNull holds
     * back currentLabel.
     */
    private val method = MutableStateFlow<Pair<String, FavoriteType>?>(null)
    override val favoritesFlow = MutableStateFlow(false)
    private val favoriteItemFlow = MutableStateFlow<Favorite?>(null)

    /**
     * Shared eagerly so that dialogTitle.value already follows the flag when bindFavorite reads
     * it: true gives the edit title, false gives the save title.
     */
    val dialogTitle = favoritesFlow.mapLatest {
        if (it) {
            R.string.user_favorite_edit
        } else {
            R.string.user_favorite_save
        }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, R.string.user_favorite_save)

    // Stored label of the favorite if it has one, otherwise the default text of the current favorite.
    private val currentLabel = method.filterNotNull().combine(
        favoriteItemFlow.filterNotNull()
    ) { pair, action ->
        getFavoriteUseCase(FavoriteQueryParams(pair.first, pair.second)).mapLatest { fr ->
            val f = fr as? FavoriteItem
            // A stored FavoriteItem label wins; otherwise Place, Stop and Service fall back to
            // their name, and Line and Station fall back to an empty string.
            f?.label ?: when (action) {
                is Favorite.Place -> action.name
                is Favorite.Stop -> action.name
                is Favorite.Line -> ""
                is Favorite.Station -> ""
                is Favorite.Service -> action.name
            }
        }
    }.flattenConcat()
    /**
     * Holds the trimmed label; editLabelInput reads it at save time, and favoriteState exposes
     * this same flow.
     */
    private val favoritesState = MutableStateFlow("")
    /**
     * Job collecting currentLabel; each applyFavorite replaces it.
     */
    private var labelJob: Job? = null
    override val favoriteState: MutableStateFlow<String> get() = favoritesState

    /**
     * Not shared with stateIn, so each collector maps the flag itself: full icon when favorited,
     * outline otherwise.
     */
    private val favoriteIcon = favoritesFlow.mapLatest {
        if (it) {
            R.drawable.ic_fav_full
        } else {
            R.drawable.ic_fav_outline
        }
    }

    override val favoriteEvents: Flow<Int> get() = favoriteIcon

    /**
     * True only for AuthState.Authorized, and false until the auth flow emits, so an early save
     * passes false.
     */
    private val isAuthorised = getAuthStateUseCase(Unit).map {
        it is AuthState.Authorized
    }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * Starts true before any item is set; afterwards it is true only when the current item is a
     * FavoriteItem.
     */
    private val isLabelable = favoriteItemFlow.filterNotNull().mapLatest { fi ->
        fi is FavoriteItem
    }.stateIn(coroutineScope, SharingStarted.Eagerly, true)

    private val resetEvents = MutableStateFlow(false)

    /**
     * False only when the item is not labelable and the reset flag is set: labelable false with
     * reset true gives false, while labelable false with reset false gives true.
     */
    private val isLabelableEditFavorite = isLabelable.combine(resetEvents) { allowEdit, isReset ->
        allowEdit || !isReset
    }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    override val favoriteItems: StateFlow<Boolean> get() = isLabelableEditFavorite

    override fun setOnFavoriteClick(cb: (Favorite) -> Unit) {
        onFavoriteDeleted = cb
    }

    override fun setOnFavoriteLongClick(cb: (Favorite) -> Unit) {
        onFavoriteSaved = cb
    }

    override fun setOnRetry(on: () -> Unit) {
        onDialogCancelled = on
    }

    /**
     * With an explicit favorite, it only saves that favorite. Otherwise it uses the current item,
     * may navigate back, runs the callback, saves, and marks the item favorited. It does nothing
     * if there is no current item.
     */
    override fun onSaveFavorite(state: Boolean, favorite: Favorite?) {
        coroutineScope.launch {
            val fi = favoriteItemFlow.value
            if (favorite != null) {
                saveEditFavoriteUseCase(SaveEditFavoriteParams(isAuthorised.value, editLabelInput(favorite)))
            } else fi?.also { f ->
                if (state) navigator.navigateBack()
                onFavoriteSaved(f)
                saveEditFavoriteUseCase(SaveEditFavoriteParams(isAuthorised.value, editLabelInput(f)))
                // The flag is set only after the save call returns.
                favoritesFlow.value = true
            }
        }
    }

    override fun bindFavorite(dialogViewWrapper: ViewWrapper, ability: Boolean) {
        resetEvents.value = ability
        // The dialog is shown when the item is labelable or ability is true; otherwise the
        // favorite toggles directly: delete if already favorited, save if not.
        if (isLabelable.value || resetEvents.value) navigator.showDialog(
            DialogData.BinaryView(
                dialogTitle.value,
                null,
                null,
                null,
                null,
                "FAVORITE_RESULT_KEY",
                true,
            ).apply {
                view = dialogViewWrapper
            }
        ) else when {
            favoritesFlow.value -> onDeleteFavorite()
            else -> onSaveFavorite()
        }
    }

    /**
     * Closes the screen first, then runs the callback registered through setOnRetry.
     */
    override fun resetFavorites() {
        navigator.navigateBack()
        onDialogCancelled()
    }

    /**
     * Mirrors onSaveFavorite, except that the flag is cleared after the delete call returns.
     */
    override fun onDeleteFavorite(state: Boolean, favorite: Favorite?) {
        coroutineScope.launch {
            val f = favoriteItemFlow.value
            if (favorite != null) {
                deleteFavoriteUseCase(DeleteFavoriteParams(isAuthorised.value, favorite))
            } else f?.also {
                if (state) navigator.navigateBack()
                onFavoriteDeleted(f)
                deleteFavoriteUseCase(DeleteFavoriteParams(isAuthorised.value, f))
                favoritesFlow.value = false
            }
        }
    }

    /**
     * A true state means the item is currently favorited, so it is deleted; false saves it.
     */
    override fun updateFavorite(state: Boolean, favorite: Favorite?) = when {
        state -> onDeleteFavorite(favorite = favorite)
        !state -> onSaveFavorite(favorite = favorite)
        else -> Unit
    }

    override fun applyFavorite(state: Boolean, currentFavorite: Favorite?) {
        // Cancelling first stops an older label collection from overwriting favoritesState.
        labelJob?.cancel()
        labelJob = coroutineScope.launch(coroutinesParams.dispatchers.ui) {
            favoritesFlow.value = state
            favoriteItemFlow.value = currentFavorite

            // A null item sets the key back to null, so no new label is emitted for it.
            method.value = currentFavorite?.let { it.itemId to it.typeOf() }
            // collect never returns on its own; the label keeps following the stored favorite
            // until this job is cancelled.
            currentLabel.collect {
                favoritesState.value = it.trim()
            }
        }
    }

    /**
     * Line and Station come back unchanged; Stop, Place and Service get the current trimmed label
     * through withLabel.
     */
    companion object {
        // Applies the edited label to the favorite kinds that carry one.
        private fun EditFavoriteViewModelImpl.editLabelInput(
            action: Favorite,
        ) = when (action) {
            is Favorite.Line -> action
            is Favorite.Station -> action
            is Favorite.Stop -> (Favorite.Stop::withLabel)(
                action,
                favoritesState.value
            )

            is Favorite.Place -> (Favorite.Place::withLabel)(
                action,
                favoritesState.value,
            )

            is Favorite.Service -> (Favorite.Service::withLabel)(
                action,
                favoritesState.value,
            )
        }
    }
}
