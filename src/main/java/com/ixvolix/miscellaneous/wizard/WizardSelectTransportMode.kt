/*
 * Lists the two transport steps of the wizard, each with a title string resource and a progress
 * label: Public is step 2 of 4 and Shared is step 3 of 4.
 */
package com.ixvolix.miscellaneous.wizard

import androidx.annotation.StringRes
import com.ixvolix.belvotra.R

enum class WizardSelectTransportMode(
    @StringRes val titleRes: Int,
    val progressLabel: String,
) {
    Public(
        titleRes = R.string.misc_wizard2_public_transport,
        progressLabel = "2/4",
    ),
    Shared(
        titleRes = R.string.misc_wizard3_shared_transport,
        progressLabel = "3/4",
    ),
}
