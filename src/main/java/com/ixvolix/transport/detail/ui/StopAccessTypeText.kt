package com.ixvolix.transport.detail.ui

import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.domain.models.StopAccessType

/** The name of an access's type, as the full stop screen's access marker window shows it. */
internal fun StopAccessType.toText(): TextWrapper = when (this) {
    StopAccessType.Lift -> TextWrapper.Resource(R.string.transport_stop_access_lift)
    StopAccessType.Stairs -> TextWrapper.Resource(R.string.transport_stop_access_stairs)
}
