/*
 * Collects the view model's location requests through asEventFlow and hands each one to
 * BindLocationCollector.
 */
package com.ixvolix.transport.home.ui

import extensions.asEventFlow

internal class BindLocation(
    private val f: HomeFragment,
) {
    suspend fun invoke() {
        f.viewModel.locationRequests().asEventFlow().collect(BindLocationCollector(f))
    }
}
