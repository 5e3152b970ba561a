/*
 * Forwards a click on a timetable line entry to the presenter with that model's name.
 */
package com.ixvolix.transport.detail.ui

import android.view.View

class LineTimetableClickListener(val layout: StopDetailLayout, val model: LineTimetableUiModel) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.presenter.onLineTimetableClick(model.name)
    }
}
