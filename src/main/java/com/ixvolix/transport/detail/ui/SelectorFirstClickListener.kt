/*
 * Click handler that makes the stop detail's service selector pick the first service, at index 0.
 */
package com.ixvolix.transport.detail.ui

import android.view.View

internal class SelectorFirstClickListener(private val layout: StopDetailLayout) : (View) -> Unit {
    override fun invoke(p1: View) {
        layout.serviceSelector.selectService(0)
    }
}
