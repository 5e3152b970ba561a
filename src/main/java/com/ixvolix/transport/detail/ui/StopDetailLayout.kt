/*
 * Connects the views of a stop detail bottom sheet to StopDetailViewModel and
 * EditFavoriteViewModel. bind builds a pager of stop tabs and launches coroutines on the lifecycle
 * owner's scope that collect the tabs, header and favorite flows only while the owner is at least
 * STARTED. The tabs and header flows are also gated by whenSheetVisible on the sheet behavior.
 * Each tab binding gets its own collector job, kept in tabJobs so that rebinding the same binding
 * cancels the old job first. Each call to bind registers page callbacks and launches collectors
 * again.
 */
package com.ixvolix.transport.detail.ui

import android.graphics.drawable.StateListDrawable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.o_2

import bindings.ItemBinding

import com.ixvolix.belvotra.R
import com.ixvolix.commons.analytics.FavoriteClickFrom
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setSafeClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.whenSheetVisible
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.commons.utils.negate
import com.google.android.material.tabs.TabLayoutMediator

import databinding.StopDetailBinding
import databinding.StopTabBinding

import events.TransportAnalyticsEvent

import favorites.EditFavoriteViewModel
import favorites.FavoriteUiHelper

import flowbinding.FlowBinder

import imaging.captureBitmap

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent.inject

import paging.PagerPageCallback

import servicetabs.ServiceTabUiModel

import stopdetail.SheetPreDrawAction
import stopdetail.StopDetailViewModel
import stopdetail.StopTab
import stopdetail.StopTabsPageCallback

import toolbar.setupActions

import tracking.AnalyticsTracker

class StopDetailLayout(
  private val fragment: BaseFragment,
  private val lifecycleOwner: LifecycleOwner,
  private val binding: StopDetailBinding,
  val viewModel: StopDetailViewModel,
  val editFavoriteViewModel: EditFavoriteViewModel,
  private val analytics: AnalyticsTracker,
  val behavior: MultiPositionSheetBehavior<*>,
) : FlowBinder {
  /**
   * Every collector launched here takes its scope and lifecycle from this provider, which always
   * returns the owner passed to the constructor.
   */
  override val lifecycleOwnerProvider: () -> LifecycleOwner = { lifecycleOwner }
  /**
   * Keys are compared by reference rather than equals, so each recycled tab binding maps to
   * exactly one running job.
   */
  private val tabJobs = java.util.IdentityHashMap<ItemBinding, Job>()
  /**
   * Resolved from Koin on first use, with parameters built from the fragment.
   */
  private val favoriteUiHelper: FavoriteUiHelper by inject(
    FavoriteUiHelper::class.java,
    parameters = { ul.a_2.G(fragment) },
  )

  /**
   * Draws one of the two service buttons and sizes it by its title. For example, titles "12" and
   * "N12A" get weights 2 and 4, so the second button takes two thirds of the row.
   */
  fun bindServiceButton(
    service: ServiceTabUiModel,
    view: TextView,
  ) {
    view.text = service.title
    view.isSelected = service.isSelected
    val context = view.context
    val color = if (service.isSelected) {
      service.selectedTextColor.resolve(context)
    } else {
      o_2.g(context, R.attr.onBackgroundMidContrast)
    }
    view.setTextColor(color)
    val background = view.background
    (background as? StateListDrawable)?.let { stateListDrawable ->
      val drawable = stateListDrawable.getStateDrawable(0)
      // Only the drawable of the first state entry is tinted; if the background is not a
      // StateListDrawable, nothing is tinted.
      drawable?.setTint(service.backgroundColor.resolve(view.context))
    }
    // Buttons share the row in proportion to the length of their titles
    (view.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
      params.weight = service.title.length.toFloat()
      // Assigning the params back requests a new layout, so the new weight takes effect.
      view.layoutParams = params
    }
  }

  /**
   * The behavior parameter is only handed to SheetPreDrawAction; the flows are gated on the
   * behavior property instead.
   */
  fun bind(behavior: MultiPositionSheetBehavior<*>) {
    with(binding) {
      // Pages are inflated as StopTabBinding and identified by tab type. Binding a page starts a
      // collector of that tab's serviceSelectorType.
      val pagerAdapter = GenericListAdapter<StopTab, ItemBinding>(
        { inflater, parent, _ -> StopTabBinding.inflate(inflater, parent, false) },
        { tabBinding, tab ->
          val tabOwner = lifecycleOwnerProvider()
          // Without this cancel, a rebound page would have two collectors writing to the same
          // views.
          tabJobs.remove(tabBinding)?.cancel()
          tabJobs[tabBinding] = tabOwner.lifecycleScope.launch {
            tab.serviceSelectorType
              .flowWithLifecycle(tabOwner.lifecycle, Lifecycle.State.STARTED)
              .collect(StopDetailLayoutBindTabCollector(this@StopDetailLayout, tabBinding))
          }
        },
        { tab -> tab.type },
        areItemsTheSame = { first, second -> first == second },
      )
      pager.adapter = pagerAdapter
      // Swiping is disabled, so pages change only through the tab layout or code.
      pager.isUserInputEnabled = false

      val tabsFlow = viewModel.tabs().whenSheetVisible(this@StopDetailLayout.behavior)
      val tabsOwner = lifecycleOwnerProvider()
      tabsOwner.lifecycleScope.launch {
        tabsFlow
          .flowWithLifecycle(tabsOwner.lifecycle, Lifecycle.State.STARTED)
          .collect { pagerAdapter.submitList(it) }
      }

      // Tabs and the empty lines message exclude each other
      tabLayout.bindVisibility(viewModel.isTabLayoutVisible())
      // The pager and the empty lines view take opposite sides of the same flow, so exactly one of
      // them is shown.
      stopDetailTabs.bindVisibility(viewModel.isLinesEmpty().negate())
      stopLinesEmptyList.root.bindVisibility(viewModel.isLinesEmpty())

      // Tab titles come from resources
      val labels = root.resources.getStringArray(R.array.bus_stop_tabs)
      pager.registerOnPageChangeCallback(PagerPageCallback(pager))
      // labels is indexed by position, so bus_stop_tabs must have at least as many entries as the
      // submitted tabs, or this throws.
      TabLayoutMediator(tabLayout, pager) { tab, position ->
        tab.text = labels[position]
      }.attach()
      // ViewPager2 calls its page callbacks in the order they are registered, so this one runs
      // after PagerPageCallback.
      pager.registerOnPageChangeCallback(StopTabsPageCallback(this@StopDetailLayout))

      // Header
      val headerFlow = viewModel.header().whenSheetVisible(this@StopDetailLayout.behavior)
      val headerOwner = lifecycleOwnerProvider()
      headerOwner.lifecycleScope.launch {
        headerFlow
          .flowWithLifecycle(headerOwner.lifecycle, Lifecycle.State.STARTED)
          .collect(StopDetailLayoutBindHeaderCollector(binding))
      }

      // Bind toolbar actions
      sheetToolBar.setupActions(
        onCloseClick = { viewModel.onCloseClicked() },
        onFavoriteClick = {
          editFavoriteViewModel.toggleFavorite(favoriteUiHelper.createFavorite(editFavoriteViewModel))
          analytics.track(TransportAnalyticsEvent.FavoriteClick(FavoriteClickFrom.Stop))
        },
        onGoClick = {
          viewModel.onGoClicked(IconWrapper.BitmapIcon(stopIcon.captureBitmap()))
        },
      )
      favoriteUiHelper.bindFavoriteButton(sheetToolBar.favButton, editFavoriteViewModel)
      sheetToolBar.goButton.setSafeClickListener {
        // The stop icon is captured as a bitmap at click time, so it reflects whatever header icon
        // is loaded then.
        viewModel.onGoClicked(IconWrapper.BitmapIcon(stopIcon.captureBitmap()))
      }

      // Subscribe to favorite status changes
      val favoriteFlow = viewModel.favoriteData()
      val favoriteOwner = lifecycleOwnerProvider()
      // Keeps the favorite state in editFavoriteViewModel in step with the stop, so toggling acts
      // on the current value.
      favoriteOwner.lifecycleScope.launch {
        favoriteFlow
          .flowWithLifecycle(favoriteOwner.lifecycle, Lifecycle.State.STARTED)
          .collect(StopDetailLayoutBindCollector(this@StopDetailLayout))
      }

      // Runs SheetPreDrawAction once, just before root next draws, after layout has measured it,
      // and then removes itself.
      OneShotPreDrawListener.add(root, SheetPreDrawAction(root, behavior))
    }
  }
}
