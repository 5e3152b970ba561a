/*
 * Each call returns a new all-null pair array with one slot per flow.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow

internal class StopsCombineArrayFactory(
    private val flows: Array<Flow<*>>,
) : () -> Array<Pair<*, *>?> {
    override fun invoke(): Array<Pair<*, *>?> = arrayOfNulls(flows.size)
}
