/*
 * Shows the map layers screen, where each row is a layer with an icon, a label and a checkbox. The
 * view model's layersServices list is bound to the recycler. A checkbox click sends the row's id
 * and the opposite of its current selection back to the view model. The header back button asks
 * the view model's navigator to go back.
 */
package com.ixvolix.transport.layers.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.FragmentMapLayersBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.utils.applyDefaultInsets
import commonsbinding.LayerItemBinding
import coroutine.lifecycle.ScopedViewModel
import app.touch.ListBinders
import models.LineSummary
import org.koin.androidx.viewmodel.ext.android.viewModel
import extensions.viewBinding

class MapLayersFragment : BaseFragment(R.layout.fragment_map_layers) {
    private val viewModel: MapLayersViewModel by viewModel()
    private val binding: FragmentMapLayersBinding by viewBinding(FragmentMapLayersBinding::bind)

    /**
     * Hands the same Koin-provided view model to BaseFragment as this screen's ScopedViewModel.
     */
    override val screenSpec: ScopedViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Top inset becomes a margin, bottom inset becomes padding
        binding.root.applyDefaultInsets { view, _, insets ->
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the top margin changes to the inset, and the other three margins stay as
                // they were. The params are assigned back to the view so that the edited margins
                // are applied.
                setMargins(leftMargin, insets.top, rightMargin, bottomMargin)
                view.layoutParams = this
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.bottom
            )
        }

        binding.header.headerTitle.setText(R.string.commons_map_layers_title)
        binding.headerDescription.setText(R.string.commons_map_layers_description)

        binding.header.backButton.setDebouncedClickListener {
            viewModel.navigator.navigateBack()
        }

        // Rows are matched across list updates only by id. Each emission of layersServices
        // refreshes the rows in place instead of replacing them.
        ListBinders.bindLinearItemsDefault(
            this,
            binding.layersRecycler,
            viewModel.layersServices,
            GenericListAdapter(
                getViewBinding = { parent, _ ->
                    LayoutInflater.from(parent.context).inflate(R.layout.layer_item, parent, false)
                        .let {
                            LayerItemBinding.bind(it)
                        }
                },
                areItemsSame = { oldItem: LineSummary, newItem: LineSummary -> oldItem.id == newItem.id }
            ) { item, binding, _ ->
                binding.transportTypeIcon.setImageResource(item.icon)
                // The colour wrappers are optional and resolved against the current resources.
                // When one is null, no background or filter call is made for that row.
                item.backgroundColor?.resolve(binding.root.resources)?.toInt()?.apply {
                    binding.transportTypeIcon.setBackgroundColor(this)
                }
                item.tintColor?.resolve(binding.root.resources)?.toInt()?.apply {
                    binding.transportTypeIcon.setColorFilter(this)
                }
                binding.transportTypeTitle.setText(item.label.resolve(resources))
                binding.transportTypeChecked.isChecked = item.selected
                // The click uses the item captured at bind time. For example, if selected is
                // false, the view model gets true. The checkbox shows the saved state again only
                // once the flow emits a rebuilt list.
                binding.transportTypeChecked.setDebouncedClickListener {
                    viewModel.onLayerClicked(item.id, !item.selected)
                }
            }
        )
    }
}
