/*
 * Binds a place-detail bottom sheet to its view model: distance, title, transport-mode chips, the
 * nearby-items list, offline button, loading panel, toolbar actions and favourite state. Nearly
 * every flow is first passed through waitForSafeSheetState(sheetBehavior) and then collected on
 * the sheet's lifecycle owner, so updates stop with that owner. The class implements Binders by
 * handing out that same owner, which lets the bind helpers receive this class as their context.
 * Nothing is bound at construction; bindViews must be called once the views exist.
 */
package com.ixvolix.transport.detail.ui

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import androidx.lifecycle.lifecycleScope
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import app.stop.TransportItemUi
import binding.ItemRootServiceBinding
import binding.PlannerResultsBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.binders.bindTextViewWrapper
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.waitForSafeSheetState
import com.ixvolix.commons.ui.bottomsheet.whenLaidOut
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.transport.around.ui.aroundItemsAdapter
import com.ixvolix.transport.databinding.TransportSheetToolbarBinding
import com.ixvolix.transport.utils.setupActionButtons
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.ui.common.setAccessibilityRole
import app.touch.Binders
import app.touch.Binders.BinderDefaults.bindIsEnabled
import app.touch.Binders.BinderDefaults.bindIsVisible
import app.touch.Binders.BinderDefaults.bindLinearItems

class PlaceDetailLayout(
    lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: PlannerResultsBinding,
    private val viewModel: PlaceDetailViewModel,
    private val stateHolder: CurrentLocationUiHelper,
    private val sheetBehavior: MultiPositionSheetBehavior<*>,
    private val editFavoriteViewModel: FavoritesView,
    private val favoriteUiHelper: FavoriteUiMapper,
) : Binders {

    /**
     * Held as a plain LifecycleOwner so the Binders lambda, the observe calls and lifecycleScope
     * all use one owner.
     */
    private val sheetLifecycleOwner: LifecycleOwner = lifecycleOwner

    /**
     * Helpers such as bindIsVisible and bindLinearItems take this class as their first argument
     * and read the owner through this lambda.
     */
    override val lifecycleOwner: () -> LifecycleOwner = {
        sheetLifecycleOwner
    }

    /**
     * Bound once at construction from the header layout, so that header must already be inflated
     * when this class is built.
     */
    private val toolbar = TransportSheetToolbarBinding.bind(binding.header.layout)

    /**
     * Writes each emitted alpha straight to the view for as long as the sheet owner is observed;
     * used here to dim the favourite and go buttons together.
     */
    fun bindViewAlpha(view: TextView, alpha: Flow<Float>) {
        alpha.observe(sheetLifecycleOwner) { view.alpha = it }
    }

    /**
     * Meant to run once: each call registers another set of observers and click listeners on the
     * same views.
     */
    fun bindViews() {
        // The distance is shown only with location permission granted.
        stateHolder.checkLocationPermission()

        // The collector ignores every value, so subscribing is the only effect of this line.
        viewModel.observeRouteInfo.waitForSafeSheetState(sheetBehavior).observe(sheetLifecycleOwner) {}

        viewModel.distance.waitForSafeSheetState(sheetBehavior).observe(sheetLifecycleOwner) {
            // A null distance clears the label; a value such as 5 is formatted into the minutes
            // placeholder string.
            binding.label.text = it?.let { minutes ->
                binding.root.context.getString(R.string.transport_distance_in_minutes_placeholder, minutes)
            }
        }

        bindIsVisible(this, binding.label, viewModel.isDistanceVisible.waitForSafeSheetState(sheetBehavior))

        // lifecycleScope is cancelled when the owner is destroyed, which ends the title binding
        // with the sheet.
        sheetLifecycleOwner.lifecycleScope.launch {
            bindTextViewWrapper(viewModel.title.waitForSafeSheetState(sheetBehavior), sheetLifecycleOwner.lifecycle, binding.title)
        }

        // Selecting the title starts its marquee once the animation delay has passed.
        viewModel.isPlaceTitleAnimationStarted.waitForSafeSheetState(sheetBehavior).observe(sheetLifecycleOwner) {
            binding.title.isSelected = it
        }


        // With no animators, rebinding the chips or the list updates rows in place without change
        // animations.
        binding.firstList.itemAnimator = null
        binding.secondList.itemAnimator = null
        // Each transport mode chip shows its name; the current mode is selected.
        bindLinearItems(
            this,
            binding.firstList,
            viewModel.transportServiceItems.waitForSafeSheetState(sheetBehavior),
            GenericListAdapter<TransportItemUi, ItemRootServiceBinding>(
                getViewBinding = { parent, _ -> ItemRootServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
                areItemsSame = { old, new -> old.transportMode == new.transportMode },
                onBind = { item, view, _ ->
                    view.name.setText(item.name)
                    view.icon.setImageResource(item.icon)
                    view.root.isSelected = item.selected
                    view.root.setDebouncedClickListener { viewModel.selectTransportMode(item.transportMode, false) }
                }
            ),
            vertical = false,
            reverseLayout = false
        )

        bindLinearItems(
            this,
            binding.secondList,
            viewModel.observeItems.waitForSafeSheetState(sheetBehavior),
            aroundItemsAdapter(viewModel),
            vertical = true,
            reverseLayout = false
        )
        // The routes list is hidden while loading.
        bindIsVisible(this, binding.secondList, viewModel.observeVisible.map { !it })
        // Gives the view a Button role for accessibility services.
        binding.button.setAccessibilityRole(ViewRole.Button)
        // The button appears only while observeOffline emits true.
        bindIsVisible(this, binding.button, viewModel.observeOffline)
        binding.button.setDebouncedClickListener {
            viewModel.startTracking()
        }

        // Bound to the same flow as the negated list visibility, so for each emission the panel
        // and the routes list show opposite visibility.
        bindIsVisible(this, binding.panel.root, viewModel.observeVisible)

        toolbar.setupActionButtons(
            // The comment form (or the contact address), about this place.
            onReportClick = viewModel::onReportClicked,
            // The favourite dialog: the place's alias, save or delete.
            onFavoritesClick = {
                editFavoriteViewModel.bindFavorite(favoriteUiHelper.createUiView(editFavoriteViewModel), false)
            },
            onGoClick = viewModel::openDirections
        )

        // The favorite and go buttons share hasPlace and placeAlpha, so a disabled button is also
        // dimmed.
        // The button shows the place's saved state, set up from the place as it is saved (or not).
        favoriteUiHelper.bindTitle(toolbar.favButton as AppCompatTextView, editFavoriteViewModel)
        // Each emission pushes the place's favourite flag and data into the favourites view, which
        // the button set up just above reads from.
        viewModel.favorite.waitForSafeSheetState(sheetBehavior).observe(sheetLifecycleOwner) {
            editFavoriteViewModel.applyFavorite(it.isFavorite, it.favorite)
        }
        bindIsEnabled(this, toolbar.favButton, viewModel.hasPlace)
        bindViewAlpha(toolbar.favButton, viewModel.placeAlpha)
        bindIsEnabled(this, toolbar.goButton, viewModel.hasPlace)
        bindViewAlpha(toolbar.goButton, viewModel.placeAlpha)

        // Runs last, after every binding on the sheet content has been registered.
        binding.root.whenLaidOut(sheetBehavior)
    }
}
