/*
 * Sends the bound stop-access model to the presenter's locate handler on click.
 */
package com.ixvolix.transport.detail.ui

import android.view.View

class StopAccessClickListener(val layout: StopDetailLayout, val model: StopAccessUiModel) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.presenter.onStopAccessLocate(model)
    }
}
