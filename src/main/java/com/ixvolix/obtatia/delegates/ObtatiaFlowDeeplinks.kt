package com.ixvolix.obtatia.delegates

import androidx.navigation.NavDirections
import com.ixvolix.commons.obtatia.ObtatiaId

/** Where the taxi flow navigates to report an incidence of a ride. */
interface ObtatiaFlowDeeplinks {

    /** The incidence report opened from within the running taxi flow. */
    fun interface CancelFlow {
        fun create(id: ObtatiaId): NavDirections
    }

    /** The incidence report opened after the taxi flow screen has closed. */
    fun interface ReportIncidence {
        fun create(id: ObtatiaId): NavDirections
    }
}
