/*
 * Click handler that makes the stop detail's service selector pick the second service, at index 1.
 */
package com.ixvolix.transport.detail.ui

import android.view.View

internal class SelectorSecondClickListener(private val layout: StopDetailLayout) : (View) -> Unit {

    override fun invoke(p1: View) {
        layout.serviceSelector.selectService(1)
    }
}
