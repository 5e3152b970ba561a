/*
 * Builds and wires the favorite-editing UI for a fragment: it inflates an input layout, binds its
 * label and buttons to a FavoritesView, and keeps a title or icon in sync with that view model's
 * flows. Every observation goes through the private observe extension, which collects in the
 * fragment's view lifecycle. The bind methods therefore need the fragment's view to exist when
 * they are called. Clicks reach the view model only through debounced listeners.
 */
package com.ixvolix.user.favorites.ui

import app.ui.common.setAccessibilityDescription
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.touch.Binders
import com.ixvolix.belvotra.R
import com.ixvolix.belvotra.databinding.FavoriteInputLayoutBinding
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.ViewWrapper
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class FavoriteUiHelperImpl(private val fragment: BaseFragment) :
    FavoriteUiMapper,
    Binders {

    /**
     * A lambda rather than a stored value, so each call reads the fragment's current view
     * lifecycle owner; androidx throws if it is read while the fragment has no view.
     */
    override val lifecycleOwner: () -> LifecycleOwner = { fragment.viewLifecycleOwner }
    override fun createUiView(editFavoriteViewModel: FavoritesView): ViewWrapper.UiView {
        // A null root with attachToRoot false leaves the view without a parent, so whoever
        // receives the wrapper must add it somewhere.
        val view = fragment.requireContext()
            .run { LayoutInflater.from(this) }
            .inflate(
                R.layout.favorite_input_layout,
                /* root = */ null,
                /* attachToRoot = */ false,
            )

        val binding =
            FavoriteInputLayoutBinding.bind(view)

        binding.bind(editFavoriteViewModel)

        return ViewWrapper.UiView(binding.root)
    }

    override fun bindTitle(textView: AppCompatTextView, editFavoriteViewModel: FavoritesView) = with(textView) {
        editFavoriteViewModel.favoriteEvents.observe(lifecycleOwner()) {
            // The emitted value is a drawable resource id placed above the text; the zeros leave
            // no drawable on the other three sides.
            setCompoundDrawablesWithIntrinsicBounds(0, it, 0, 0)
        }
        editFavoriteViewModel.favoritesFlow.observe(lifecycleOwner()) { isFav ->
            val description = if (isFav) {
                context.getString(R.string.commons_remove_from_favorites_button_action_description)
            } else {
                context.getString(R.string.commons_add_to_favorites_button_action_description)
            }
            setAccessibilityDescription(description)
        }
    }

    override fun bindIcon(icon: AppCompatImageView, editFavoriteViewModel: FavoritesView) = with(icon) {
        editFavoriteViewModel.favoriteEvents.observe(lifecycleOwner()) {
            setImageResource(it)
        }
        editFavoriteViewModel.favoritesFlow.observe(lifecycleOwner()) { isFav ->
            val description = if (isFav) {
                context.getString(R.string.commons_remove_from_favorites_button_action_description)
            } else {
                context.getString(R.string.commons_add_to_favorites_button_action_description)
            }
            setAccessibilityDescription(description)
        }
    }

    private fun FavoriteInputLayoutBinding.bind(editFavoriteViewModel: FavoritesView) {
        Binders.BinderDefaults.bindTwoWayText(this@FavoriteUiHelperImpl, label, editFavoriteViewModel.favoriteState)
        label.bindIsEnabled(editFavoriteViewModel.favoriteItems)

        saveFavoriteButton.setDebouncedClickListener {
            editFavoriteViewModel.onSaveFavorite(true)
        }

        // Save follows favoriteItems like the label, while delete follows favoritesFlow, the same
        // flag that picks the removal description above.
        saveFavoriteButton.bindIsVisible(editFavoriteViewModel.favoriteItems)
        deleteFavoriteButton.bindIsVisible(editFavoriteViewModel.favoritesFlow)
        deleteFavoriteButton.setDebouncedClickListener {
            editFavoriteViewModel.onDeleteFavorite(true)
        }
        cancelFavoriteButton.setDebouncedClickListener {
            editFavoriteViewModel.resetFavorites()
        }
    }
}

// Collects the flow in the owner's lifecycle scope while its lifecycle is started.
private inline fun <T> Flow<T>.observe(owner: LifecycleOwner, crossinline action: (T) -> Unit) {
    // Each call launches its own coroutine, so binding the same view twice collects twice;
    // flowWithLifecycle stops collecting below STARTED and restarts when the owner is started
    // again.
    owner.lifecycleScope.launch {
        flowWithLifecycle(owner.lifecycle).collect { action(it) }
    }
}
