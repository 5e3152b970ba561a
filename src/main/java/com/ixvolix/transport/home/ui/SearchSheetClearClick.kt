/*
 * Click handler that clears the search sheet's own view model query by setting it to an empty
 * string.
 */
package com.ixvolix.transport.home.ui

import android.view.View
import app.home.map.HomeSheetState

internal class HomeFragmentSearchSheetClearClick(private val holder: HomeSheetState.SearchSheet) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        holder.viewModel.query.value = ""
    }
}
