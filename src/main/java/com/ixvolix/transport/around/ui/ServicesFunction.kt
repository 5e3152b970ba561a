/*
 * Joins the services and then the around items into one untyped list, or returns null if either
 * input is null.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import app.transport.model.TransportNode

internal class ServicesFunction {
    suspend operator fun invoke(
        itemsList: List<AroundListItem>?,
        servicesList: List<TransportNode.Service2>?
    ): List<Any?>? {
        return itemsList?.let { t ->
            servicesList?.plus(t)
        }
    }
}
