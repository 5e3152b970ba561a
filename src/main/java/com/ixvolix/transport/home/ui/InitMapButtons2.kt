/*
 * Click handler that shows an informative dialog through the view model's navigator. The dialog is
 * built from a string resource and the cycling network legend layout, with both leading arguments
 * passed as null.
 */
package com.ixvolix.transport.home.ui

import android.view.View
import com.ixvolix.commons.navigation.dialogs.DialogData

internal class HomeFragmentInitMapButtons2(private val fragment: HomeFragment) : kotlin.jvm.functions.Function1<
        View, Unit> {
    override fun invoke(it: View) {
        fragment.viewModel().navigator.showDialog(
            DialogData.Informative(
                null,
                null,
                com.ixvolix.belvotra.R.string.commons_collapse_action_description,
                com.ixvolix.belvotra.R.layout.dialog_legend_cycling_network
            )
        )
    }
}
