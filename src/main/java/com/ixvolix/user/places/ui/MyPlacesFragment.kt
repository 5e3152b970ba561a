/*
 * Shows the user's saved places in a list that can be reordered by dragging while edit mode is on.
 * The view model supplies the displayed rows, the edited id order and the button states, and the
 * buttons are bound to those states. Each drag writes a reordered copy of editedIds back to the
 * view model. Save rebuilds FavoriteAddress records in that order, hands them to onSaveClicked and
 * then toggles editing. Outside edit mode, tapping a row opens the place screen for that entry.
 */
package com.ixvolix.user.places.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.touch.DragHandleBinder
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import com.ixvolix.commons.binding.lists.ViewBindingViewHolder
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.utils.drawBelowStatusBar
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.user.databinding.FragmentMyPlacesBinding
import com.ixvolix.user.databinding.ItemMyPlacesBinding
import decorations.addDividerDecoration
import app.favorites2.FavoriteAddress
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import extensions.viewBinding

class MyPlacesFragment : BaseFragment(R.layout.fragment_my_places) {

    private val binding by viewBinding(FragmentMyPlacesBinding::bind)
    /**
     * Assigned once in onViewCreated from the list's drag-and-drop binding; onBindItem reads it to
     * attach each row's drag handle.
     */
    private lateinit var listDragDetector: DragHandleBinder

    override val screenSpec by stateViewModel<MyPlacesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {

            root.drawBelowStatusBar()
            header.headerTitle.text = resources.getString(R.string.user_my_places_title)

            saveButton.bindIsEnabled(screenSpec.saveEnabled)
            // The save button only appears while editing, so every save runs from the edit state.
            saveButton.bindIsVisible(screenSpec.isEditingState)
            rearrangeButton.bindIsEnabled(screenSpec.hasAnyPlaceSet)
            rearrangeButton.bindTextRes(screenSpec.editLabelResource)

            rearrangeButton.setDebouncedClickListener {
                screenSpec.toggleEditing()
            }

            saveButton.setDebouncedClickListener {
                // Rebuild the places in the edited order, each with its new index
                val updatedItems = screenSpec.run {
                    // The list index becomes each place's new position, so editedIds [b, a] yields
                    // b at position 0 and a at 1. Every other field is copied from the matching
                    // entry in myPlacesState. The first call throws if an edited id has no
                    // matching place.
                    editedIds.value.mapIndexed { index, placeId ->
                        myPlacesState.value.first { it.id == placeId }
                            .let { oldPlace ->
                                FavoriteAddress(
                                    oldPlace.id,
                                    oldPlace.name,
                                    oldPlace.address,
                                    oldPlace.latitude,
                                    oldPlace.longitude,
                                    oldPlace.icon,
                                    oldPlace.color,
                                    index
                                )
                            }
                    }
                }
                // Saving comes before toggleEditing, so the view model receives the new order
                // before the screen leaves the edit state the button was shown in.
                screenSpec.onSaveClicked(updatedItems)
                screenSpec.toggleEditing()
            }

            listDragDetector = placesList.bindDragAndDropItemsDefault(
                dataSource = screenSpec.displayedPlaces,
                adapter = DragAndDropListAdapter(
                    getViewBinding = { parent, _ ->
                        ItemMyPlacesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    },
                    areItemsSame = { old, new -> old.id == new.id },
                    onBindItem = ::onBindItem,
                    onItemMove = { fromPosition, toPosition, _, _ ->
                        var workingCopy = screenSpec.editedIds.value
                        if (fromPosition != toPosition) {
                            // A mutable copy is made so the list already held by editedIds is not
                            // changed in place. When the positions are equal, the same list is
                            // written back.
                            workingCopy = workingCopy.toMutableList()
                            // The item is removed and then reinserted at the target index. For [a,
                            // b, c] moving 0 to 2, removing a gives [b, c], and inserting at 2
                            // gives [b, c, a].
                            workingCopy.add(toPosition, workingCopy.removeAt(fromPosition))
                        }
                        screenSpec.editedIds.value = workingCopy
                    },
                    onRowClear = {})
            )

            placesList.addDividerDecoration(height = 66)

            header.backButton.setDebouncedClickListener {
                screenSpec.navigator.navigateBack()
            }
        }

    }

    private fun onBindItem(item: FavoriteAddressUiModel, binding: ItemMyPlacesBinding, position: Int, viewHolder: ViewBindingViewHolder) {
        with(binding) {
            name.text = item.name.resolve(resources)
            address.text = item.address.resolve(resources)

            placeIcon.setImageDrawable(ContextCompat.getDrawable(root.context, item.iconRes))
            // Rows of disabled places get a dark grey icon background instead of the place's own
            // colour.
            DrawableCompat.setTint(placeIcon.background, if (!item.isDisabled) item.color else resources.getColor(R.color.dark_grey, null))

            // Drag handles should only be visible when editing
            dragIndicator.setVisible(item.isEditing)
            // This runs on every bind because view holders are recycled and the handle must follow
            // the current holder.
            listDragDetector.bindDragHandle(dragIndicator, viewHolder)
            root.setDebouncedClickListener {
                with(screenSpec) {
                    // While editing, taps are ignored so that rows only respond to dragging.
                    if (!item.isEditing) {
                        navigator.navigate(createMyPlaceDirections(item.run {
                            // Inside item.run, this.position picks the item's stored position; a
                            // bare position would resolve to onBindItem's adapter-position
                            // parameter. The name and address are passed on only when they are
                            // Literal wrappers; otherwise they become empty. A disabled item is
                            // sent as a placeholder.
                            MyPlace(
                                id = id,
                                icon = iconRes,
                                color = color,
                                tag = (name as? TextWrapper.Literal)?.text.orEmpty(),
                                address = (address as? TextWrapper.Literal)?.text.orEmpty(),
                                position = this.position,
                                latitude = latitude,
                                longitude = longitude,
                                isPlaceholder = isDisabled
                            )
                        }))
                    }
                }
            }
        }
    }

}
