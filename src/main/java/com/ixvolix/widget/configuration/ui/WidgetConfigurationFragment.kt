/*
 * Lets the user choose stops, and lines within each stop, for a widget, then save that choice
 * through the view model. The stop list and the loading, empty-view and add-button states all come
 * from view model flows. Each stop row holds a nested list of its lines that expands or collapses
 * on click. Ticking a line adds or removes an entry in the view model's selectedStopsWithLines,
 * and the add button asks the view model to save it.
 */
package com.ixvolix.widget.configuration.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.loadImage
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.binding.show
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.collapse
import com.ixvolix.commons.utils.expand
import com.ixvolix.commons.utils.rotateArrow
import ef.LineIconMapper
import androidx.lifecycle.SavedStateHandle
import extensions.viewBinding
import nh.containsStopLine
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import app.stops.CheckedStopLine
import app.stops.LineUi
import app.stops.StopUi
import binding2.FragmentWidgetConfigurationBinding
import binding2.WidgetConfigurationLineItemBinding
import binding2.WidgetConfigurationStopItemBinding

class WidgetConfigurationFragment : BaseFragment(R.layout.fragment_widget_configuration) {
    private val binding by viewBinding(FragmentWidgetConfigurationBinding::bind)
    /**
     * The delegate is lazy, so the fresh SavedStateHandle and the hosting activity go to Koin on
     * first access, which must come after the fragment is attached or requireActivity throws.
     */
    val viewModel by stateViewModel<WidgetConfigurationViewModel>(parameters = { parametersOf(SavedStateHandle(), requireActivity()) })
    override val screenSpec get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no item animator, a stop row that rebinds after a selection or expansion change is
        // redrawn without the default change animation.
        binding.stopsList.itemAnimator = null

        val adapter = GenericListAdapter<StopUi, WidgetConfigurationStopItemBinding>(
            viewHolderCreator = { parent, _ ->
                WidgetConfigurationStopItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            },
            diffCallback = { old, new -> old.id == new.id },
            binder = { stop, binding, _ -> bindStop(stop, binding) }
        )
        binding.stopsList.bindLinearItemsDefault(viewModel.stopsWithLinesFlow, adapter)
        binding.progressBar.root.bindIsVisible(viewModel.isLoadingFlow)
        binding.emptyFavouriteView.root.bindIsVisible(viewModel.isEmptyViewVisible)
        binding.addWidgetButton.bindIsVisible(viewModel.isAddWidgetButtonVisible)
        binding.addWidgetButton.bindIsEnabled(viewModel.isAddWidgetButtonEnabled)

        binding.addWidgetButton.setDebouncedClickListener {
            viewModel.onSaveWidgetSelections()
        }
    }


    private fun bindStop(stop: StopUi, stopBinding: WidgetConfigurationStopItemBinding) {
        // A null result skips loading, so the icon view keeps whatever image it already had.
        stop.icon.resolve(stopBinding.root.resources)?.let {
            stopBinding.itemIcon.loadImage(it)
        }
        stop.color.resolve(stopBinding.root.resources)?.let {
            stopBinding.itemIcon.setBackgroundColor(it)
        }
        stopBinding.title.text = stop.title.resolve(stopBinding.root.resources)
        val titleText = stop.subtitle.resolve(stopBinding.root.resources)
        stopBinding.subtitle.text = titleText
        // An empty resolved subtitle hides the view rather than leaving a blank line.
        stopBinding.subtitle.setVisible(titleText.isNotEmpty())
        stopBinding.stopLines.also { recyclerView ->
            stopBinding.root.setDebouncedClickListener { view ->
                stopBinding.arrow.rotateArrow(stop.isExpanded)
                if (stop.isExpanded) {
                    recyclerView.collapse(doAtEnd = { viewModel.toggleStopSelection(stop) })
                } else {
                    recyclerView.expand(doAtEnd = { viewModel.toggleStopSelection(stop) })
                }
            }

            // A rebound or recycled row shows its lines in the bound state at once, with no
            // animation.
            if (stop.isExpanded) recyclerView.show() else recyclerView.hide()

            // Each bind of a stop row builds its own lines adapter, and every line binder keeps a
            // reference to this stop.
            val linesAdapter = GenericListAdapter<LineUi, WidgetConfigurationLineItemBinding>(
                viewHolderCreator = { parent, _ ->
                    WidgetConfigurationLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                },
                diffCallback = { old, new -> old.id == new.id },
                binder = { lineUi, lineBinding, _ ->
                    (lineBinding.startIcon as AppCompatImageView).setImageDrawable(LineIconMapper.createDrawable(lineUi.icon,  lineBinding.root.context, LineIconSize.Medium))
                    lineBinding.title.text = lineUi.tripHeadsign
                    lineBinding.checkbox.isChecked = lineUi.isChecked

                    lineBinding.root.setDebouncedClickListener { toggleStopLine(stop, lineUi) }
                    lineBinding.checkbox.setDebouncedClickListener {toggleStopLine(stop, lineUi) }
                }
            )
            recyclerView.bindFragmentItems(stop.lines, linesAdapter)
        }
    }

    // Removes the line of this stop from the selection if present, otherwise adds it.
    private fun toggleStopLine(stop: StopUi, line: LineUi) {
        with(viewModel) {
            if (containsStopLine(line.id, stop.id, selectedStopsWithLines.value)) {
                selectedStopsWithLines.value = selectedStopsWithLines.value.filter { existingLine ->
                    !(existingLine.id == line.id && existingLine.stopId == stop.id)
                }
            } else {
                // The += builds a new list and assigns it back. The server id is stored as rawId
                // and the trip headsign as lineName.
                selectedStopsWithLines.value += CheckedStopLine(
                    line.id,
                    stop.id, rawId = line.serverId,
                    lineName = line.tripHeadsign
                )
            }
        }
    }

}
