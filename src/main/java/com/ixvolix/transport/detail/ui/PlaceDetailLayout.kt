package com.ixvolix.transport.detail.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import ac.CurrentLocationUiHelper
import app.favorites.FavoriteUiMapper
import app.favorites.FavoritesView
import binding.PlannerResultsBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.SubscreenLifecycleOwner
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.safeSheetState
import com.ixvolix.commons.ui.bottomsheet.whenLaidOut
import com.ixvolix.commons.utils.ViewRole
import com.ixvolix.commons.utils.not
import com.ixvolix.transport.utils.setupActionButtons
import kotlinx.coroutines.flow.Flow
import app.ui.common.colorFromAttribute
import app.ui.common.setAccessibilityRole
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import tracking.Tracker
import app.touch.Binders

/**
 * Binds the place detail view model to the planner results sheet: text, visibility, list contents
 * and the toolbar buttons.
 */
class PlaceDetailLayout(
    private val fragment: BaseFragment,
    private val lifecycleOwner: SubscreenLifecycleOwner,
    private val binding: PlannerResultsBinding,
    private val viewModel: PlaceDetailViewModel,
    private val resultsSource: Tracker,
    private val stateHolder: CurrentLocationUiHelper,
    private val favoriteBinding: FavoritesView,
    private val sheetBehavior: MultiPositionSheetBehavior<*>
) : Binders {

    /**
     * Bindings made through Binders use the subscreen's lifecycle, not the fragment's.
     */
    override val lifecycleOwnerProvider: () -> LifecycleOwner = {
        lifecycleOwner
    }

    private val context: Context = binding.root.context

    /**
     * Resolved from Koin with the fragment as its parameter, and only on first use.
     */
    private val favoriteUiHelper: FavoriteUiMapper by
    KoinJavaComponent.inject<FavoriteUiMapper>(
        FavoriteUiMapper::class.java,
        parameters = { parametersOf(fragment) }
    )


    fun bindViewAlpha(view: AppCompatTextView, alpha: Flow<Float>) {
        view.bindAlpha(alpha)
    }

    /**
     * Call once per layout; a second call registers every observer and listener again.
     */
    fun bindViews() {
        stateHolder.observeMessages()
        // The favorite view is created before the favorite flow starts setting its state on the
        // same button.
        favoriteUiHelper.createUiView(binding.sheetToolBar.favButton, favoriteBinding)
        viewModel.favorite.observe {
            favoriteUiHelper.setFavorite(binding.sheetToolBar.favButton, it)
        }

        viewModel.observeRouteInfo().safeSheetState(sheetBehavior).observe {}

        viewModel.distance.safeSheetState(sheetBehavior).observe {
            binding.distanceInTimeText.text = it
        }

        binding.distanceInTimeText.bindIsVisible(viewModel.isDistanceVisible.safeSheetState(sheetBehavior))

        binding.selectionTitle.bind(
            viewModel.title.safeSheetState(sheetBehavior)
        )

        binding.selectionTitle.bindIsSelected(viewModel.isSelected.safeSheetState(sheetBehavior))


        // Without item animators, list updates redraw rows in place instead of animating changes.
        binding.serviceRecyclerView.itemAnimator = null
        binding.routesRecyclerView.itemAnimator = null
        // Each service row formats its building, service and stations fields into three strings.
        binding.serviceRecyclerView.bindLinearItems(
            viewModel.transportServiceItems.safeSheetState(sheetBehavior), GenericListAdapter(
                itemsAreTheSame = { old, new -> old == new },
                contentsAreTheSame = { old, new -> old.contains(new) },
                itemsView = { inflater, parent ->
                    ServicesTransportRowBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                },
                viewToModel = { view, model ->
                    view.dataTextView.text = context.getString(R.string.transport_estimation_building_item, model.building)
                    view.serviceTextView.text = context.getString(R.string.transport_estimation_item, model.service)
                    view.stopsTextView.text = context.getString(R.string.transport_estimation_item, model.stations)


                }
            ), vertical = true
        )

        viewModel.observeTrackingEvents().observe {
            resultsSource.track(TrackingFeature.TRANSPORT, it)
        }

        binding.routesRecyclerView.bindLinearItems(
            viewModel.observeItems().safeSheetState(sheetBehavior), GenericListAdapter(
                itemsAreTheSame = { old, new -> old == new },
                itemsView = { inflater, parent ->
                    LayoutServiceRouteBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                },
                viewToModel = { view, model ->
                    view.serviceText = model.title
                    view.renfe.setText(if (model.isRenfe) {
                        // Official label when model.isRenfe is true, external source label
                        // otherwise.
                        R.string.transport_official_service
                    } else {
                        R.string.transport_from_google
                    })
                    view.waitText = model.wait
                    if (model.isFavoriteChecked) {
                        // The stop link text depends on whether this route's favorite is already
                        // checked.
                        view.changeStop.setText(R.string.transport_route_detail_selected_stop)
                    } else {
                        view.changeStop.setText(R.string.transport_route_detail_other_stops)
                    }
                    view.icon = view.context.iconPicker(model.icon).getDrawable(view.context)
                    view.icon?.setTint(view.context.colorFromAttribute(R.attr.ambRead))
                },
                fullBind = { view, model, pos, payload ->
                    view.root.setOnClickListener { viewModel.onItemClicked(pos) }
                    view.changeStop.bindIsVisible(
                        viewModel.isFavoriteModeEnabled.safeSheetState(
                            sheetBehavior
                        )
                    )
                    view.changeStop.setOnClickListener {
                        // pos is the adapter position at bind time, re-sent on every bind together
                        // with the listeners.
                        viewModel.onItemStopDetailClicked(pos)
                    }
                    view.otherStops.setOnClickListener {
                        viewModel.onOtherStopsClicked(pos)
                    }
                }
            )
        )
        // The routes list is hidden while loading.
        binding.routesRecyclerView.bindIsVisible(viewModel.observeVisible().not())
        binding.obtatiaButton.setAccessibilityRole(ViewRole.Button)
        binding.obtatiaButton.bindIsVisible(viewModel.observeOffline())
        // Debounced so rapid repeated taps trigger the action once.
        binding.obtatiaButton.setDebouncedClickListener {
            viewModel.onShowStopInMapItemClicked()
        }

        binding.obtatiaRouteCostButton.setAccessibilityRole(ViewRole.ExternalLink)
        binding.obtatiaRouteCostButton.bindIsVisible(viewModel.observeOffline())
        binding.obtatiaRouteCostButton.setDebouncedClickListener {
            viewModel.onStopObtatiaClicked()
        }

        // Driven by the same flow that hides the routes list, so the progress bar and the list are
        // never shown together.
        binding.progressBar.root.bindIsVisible(viewModel.observeVisible())

        binding.sheetToolBar.setupActionButtons(
            onFavoriteClick = {
                viewModel.onFavoriteClicked()
            },
            onLongFavoriteClick = {
                viewModel.showToast(context.getString(R.string.transport_add_favorite))
            },
            onShareClick = viewModel::onShareClicked
        )

        // The favorite and go buttons share hasPlace and placeAlpha, so a disabled button is also
        // dimmed.
        binding.sheetToolBar.favButton.bindIsEnabled(viewModel.hasPlace)
        bindViewAlpha(binding.sheetToolBar.favButton, viewModel.placeAlpha)
        binding.sheetToolBar.goButton.bindIsEnabled(viewModel.hasPlace)
        bindViewAlpha(binding.sheetToolBar.goButton, viewModel.placeAlpha)
        binding.sheetToolBar.goButton.setDebouncedClickListener {
            viewModel.onGoClicked()
        }

        binding.root.whenLaidOut(sheetBehavior)
    }


    companion object {
        /**
         * color is a theme attribute id, resolved through colorFromAttribute. The background must
         * already be a GradientDrawable: a null or any other drawable throws on the cast.
         */
        fun tintGradientBackground(view: ImageView, color: Int) {
            val background = view.background as GradientDrawable
            background.setColor(
                ColorStateList.valueOf(view.context.colorFromAttribute(color))
            )
        }
    }


}
