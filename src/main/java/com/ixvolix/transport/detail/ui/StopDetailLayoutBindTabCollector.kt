/*
 * Switches a stop tab between a destination dropdown, a two-button service selector, or neither,
 * based on the emitted selector type. Each emission first cancels the selector collector from the
 * previous type. DropDown and Selector then launch a new collector on the layout's lifecycle
 * scope, which runs while the owner is STARTED and the sheet is visible. None only hides both
 * controls.
 */
package com.ixvolix.transport.detail.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import bindings.ItemBinding

import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.setSafeClickListener
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.ui.bottomsheet.whenSheetVisible

import databinding.StopTabBinding

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * One instance serves one tab binding; StopDetailLayout's pager adapter creates it when it binds
 * that page.
 */
class StopDetailLayoutBindTabCollector(
    private val layout: StopDetailLayout,
    private val tabBinding: ItemBinding,
) : FlowCollector<ServiceSelectorType> {
  /**
   * The selector collector for the current type; it is null before the first emission and after
   * None.
   */
  private var selectorJob: Job? = null

  override suspend fun emit(value: ServiceSelectorType) {
    // Without this cancel, a collector started for the previous type would keep writing to views
    // that are now hidden.
    selectorJob?.cancel()
    selectorJob = null
    if (value == ServiceSelectorType.DropDown) {
      // The cast relies on the pager adapter inflating only StopTabBinding; any other binding
      // would throw here.
      val tabService = tabBinding as StopTabBinding
      with(layout) {
        // The destination list is bound once per DropDown emission from the view model's
        // destinations, gated by sheet visibility.
        tabService.destinationSelector.bindItems(viewModel.destinations().whenSheetVisible(behavior), false)

        tabService.destinationSelectorLayout.show()
        tabService.twoDestinationsSelector.hide()

        val selectorFlow = viewModel.serviceSelector().whenSheetVisible(behavior)
        val owner = lifecycleOwnerProvider()
        selectorJob = owner.lifecycleScope.launch {
          selectorFlow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .collect {
              tabService.destinationSelector.setText(it.selectedDestination, false)
            }
        }
      }
    } else if (value == ServiceSelectorType.Selector) {
      with(layout) {
        val tabService = tabBinding as StopTabBinding
        tabService.destinationSelectorLayout.hide()
        tabService.twoDestinationsSelector.show()

        // The buttons only report the choice to the view model; their looks change when
        // serviceSelector emits the new selection.
        tabService.firstServiceTv.setSafeClickListener {
          viewModel.selectFirstService()
        }
        tabService.secondServiceTv.setSafeClickListener {
          viewModel.selectSecondService()
        }

        val selectorFlow = viewModel.serviceSelector().whenSheetVisible(behavior)
        val owner = lifecycleOwnerProvider()
        selectorJob = owner.lifecycleScope.launch {
          selectorFlow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .collect {
              // Called on the layout through with, so both buttons are restyled and reweighted on
              // every selector update.
              bindServiceButton(it.firstService, tabService.firstServiceTv)
              bindServiceButton(it.secondService, tabService.secondServiceTv)
            }
        }
      }
    } else if (value == ServiceSelectorType.None) {
      val tabService = tabBinding as StopTabBinding
      with(layout) {
        // No collector is started for None, so selectorJob stays null until the next type arrives.
        tabService.twoDestinationsSelector.hide()
        tabService.destinationSelectorLayout.hide()
      }
    }
  }
}
