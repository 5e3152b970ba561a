/*
 * Extends ReadOnlySet with filter and remove operations, each returning a b_2 of E.
 */
package collections.persistent

import androidx.compose.runtime.Recomposer
import m0.b_2

interface CopyingSet<E>: ReadOnlySet<E>, Collection<E> {
    fun filter(predicate: Recomposer.c_2?): b_2<E>
    fun remove(element: @UnsafeVariance E): b_2<E>
}
