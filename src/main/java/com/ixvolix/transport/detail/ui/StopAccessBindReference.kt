/*
 * Binds one stop-access row. It shows the access name, sends locate clicks to the presenter with
 * this row's model, and sets the icon and enabled state from the model.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setOnDebouncedClickListener
import com.ixvolix.transport.databinding.StopDetailAccessItemBinding
import com.ixvolix.transport.domain.models.StopAccessType

class StopAccessBindReference(val layout: StopDetailLayout) :
    (StopAccessUiModel, StopDetailAccessItemBinding, Int) -> Unit {
    override fun invoke(model: StopAccessUiModel, binding: StopDetailAccessItemBinding, position: Int) {
        binding.accessName.text = model.name
        binding.accessLocate.setOnDebouncedClickListener { layout.presenter.onStopAccessLocate(model) }
        // Lift entries get the elevator icon in the bottom drawable slot. Every other type clears
        // all four slots, so a recycled row that last showed a lift keeps no stale icon.
        if (model.type == StopAccessType.Lift)
            binding.accessLocate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_elevator)
        else
            binding.accessLocate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.accessLocate.isEnabled = !model.disabled
    }
}
