/*
 * Forwards a click on a line row to the layout's presenter with the line's name and its text,
 * resolved with the row view's resources.
 */
package com.ixvolix.transport.detail.ui

import android.view.View
import com.ixvolix.transport.databinding.StopDetailLineItemBinding

class LineNameClickListener(val layout: StopDetailLayout, val line: LineUiModel, val binding: StopDetailLineItemBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.presenter.onLineNameClick(line.name, line.text.resolve(binding.root.resources))
    }
}
