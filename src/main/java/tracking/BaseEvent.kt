/*
 * Abstract base whose single store field is built once from the constructor's kind, while each
 * group of methods casts store to the one type it needs. obtain and recycle need the pool,
 * unlockWrite needs the lock, updateRefCount needs the identity set, and params needs the map. A
 * call that does not match the kind throws ClassCastException. create, onFirstRef and onLastRef
 * throw AbstractMethodError unless a subclass overrides them.
 */
package tracking

import dd.k_2
import params.ParamSource
import wd.j_2
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Queue
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class BaseEvent(kind: Int) : ParamSource {
    // Depending on kind: an object pool (1), a read-write lock (2), an identity set (3) or the params map
    val store: Any = when (kind) {
        1 -> {
            j_2.a_5
            ArrayDeque<k_2>(MAX_POOL_SIZE)
        }
        2 -> ReentrantReadWriteLock()
        3 -> Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        else -> emptyMap<String, String>()
    }
    
    /**
     * Reuses a pooled object when one is queued, otherwise makes a new one through create.
     */
    fun obtain(): k_2 {
        return (store as Queue<k_2>).poll()
            ?: this.create()
    }
    
    open val params: Map<String, String>
        get() = store as Map<String, String>
    
    open fun create(): k_2 {
        throw AbstractMethodError()
    }
    open fun onFirstRef() {
        throw AbstractMethodError()
    }
    open fun onLastRef() {
        throw AbstractMethodError()
    }
    
    /**
     * Once the pool holds MAX_POOL_SIZE (20) objects, further recycled objects are dropped.
     */
    fun recycle(obj: k_2) {
        if ((store as Queue<k_2>).size < MAX_POOL_SIZE) {
            store.offer(obj)
        }
    }
    
    /**
     * The caller must hold the write lock, or unlock throws IllegalMonitorStateException.
     */
    fun unlockWrite() {
        (store as ReadWriteLock).writeLock().unlock()
    }
    
    /**
     * Membership is by identity. Adding A to an empty set calls onFirstRef, and adding A again
     * changes nothing. Removing A when it is the only member calls onLastRef. Removing an absent
     * object calls nothing.
     */
    fun updateRefCount(obj: Any, increase: Boolean) {
        val recycles = store as MutableSet<Any>
        val before = recycles.size
        if (increase) {
            recycles.add(obj)
            if (before == 0) {
                onFirstRef()
            }
        } else {
            if (recycles.remove(obj)) {
                if (before == 1) {
                    onLastRef()
                }
            }
        }
    }
    
    companion object {
        const val MAX_POOL_SIZE = 20
    }
    
}
