package com.ixvolix.commons.remoteconfig.obtatia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ObtatiaOfficialFormData(
    val url: String
) : Parcelable {

    /**
     * Empty, so extension functions can be declared on ObtatiaOfficialFormData.Companion.
     */
    companion object
}
