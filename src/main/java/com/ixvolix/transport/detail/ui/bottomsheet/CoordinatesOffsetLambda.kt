package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.ui.layout.LayoutCoordinates
import nf.z4_2
import perflog.b_2

/**
 * Maps layout coordinates to a value derived from their Y position.
 */
internal object CoordinatesOffsetLambda : (LayoutCoordinates) -> Any? {
    /**
     * Only the Y component of the result of b_2.A1 is used; X is ignored.
     */
    override fun invoke(coordinates: LayoutCoordinates): Any? = z4_2.I1(b_2.A1(coordinates).y)
}
