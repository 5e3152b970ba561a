/*
 * Clamps an index from below: with minimumIndex 3, invoking with 1 gives 3 and with 5 gives 5; a
 * null minimum acts as 0, so -1 becomes 0.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import kotlin.jvm.internal.Lambda

internal class MinimumIndexLambda(private val minimumIndex: Int?) : Lambda<Int>(1), (Int) -> Int {
    override fun invoke(index: Int): Int = maxOf(minimumIndex ?: 0, index)
}
