/*
 * Inflates the grid item binding with the parent's context and layout params. Because
 * attachToParent is false, the view is returned without being added, and the Int argument is
 * ignored.
 */
package com.ixvolix.transport.around.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvolix.transport.databinding.TransportServiceItemGridBinding

object ServiceGridBindingFactory : (ViewGroup, Int) -> TransportServiceItemGridBinding {
    override fun invoke(p1: ViewGroup, p2: Int): TransportServiceItemGridBinding {
        return TransportServiceItemGridBinding.inflate(
            LayoutInflater.from(p1.context),
            p1,
            false
        )
    }
}
