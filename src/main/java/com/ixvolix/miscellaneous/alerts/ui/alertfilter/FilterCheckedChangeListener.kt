package com.ixvolix.miscellaneous.alerts.ui.alertfilter

import android.widget.CompoundButton
import com.ixvolix.miscellaneous.alerts.ui.AlertsViewModel

/**
 * Checking or unchecking the option [row] of the filter screen edits the draft selection of the alerts graph's
 * view model, which the lists follow.
 */
class FilterCheckedChangeListener(
    private val fragment: AlertFilterFragment,
    private val row: FilterUi,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val option = row as? FilterUi.CheckBoxOption ?: return
        if (option.isChecked == isChecked) return
        val viewModel = fragment.screenSpec as AlertsViewModel
        viewModel.draftFilters.value = viewModel.draftFilters.value.with(option.filter, isChecked)
    }
}
