/*
 * List contract where every change operation (add, remove, set, filter and the bulk variants)
 * returns a CopyingList instead of Unit or Boolean, so the caller continues with the returned
 * list.
 */
package collections.persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder
import km.l_2

interface CopyingList<E>: ReadOnlyList<E>, Collection<E> {
    fun add(element: E): CopyingList<E>

    fun add(index: Int, element: E): CopyingList<E>

    fun addAll(elements: Collection<E>): CopyingList<E>

    /**
     * Hands out a Compose PersistentVectorBuilder over the elements, for making several changes
     * through one mutable builder.
     */
    fun builder(): PersistentVectorBuilder<E>
    fun filter(predicate: l_2<in E, Boolean>): CopyingList<E>

    fun remove(element: E): CopyingList<E>

    fun removeAt(index: Int): CopyingList<E>

    fun removeAll(elements: Collection<E>): CopyingList<E>

    fun set(index: Int, element: E): CopyingList<E>
}
