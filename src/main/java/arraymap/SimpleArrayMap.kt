package arraymap

import app.ui.common.AccessFinder
import java.util.ConcurrentModificationException

class SimpleArrayMap<K, V>(capacity: Int = 0) {
    var hashes: IntArray = AccessFinder.EMPTY_INTS
    var array: Array<Any?> = AccessFinder.EMPTY_OBJECTS
    var size: Int = 0

    operator fun get(key: K): V? {
        val index = if (key == null) indexOfNull() else indexOf(key.hashCode(), key)
        // Values sit at the odd slot after their key, so entry 3 reads array[7].
        return if (index >= 0) array[(index shl 1) + 1] as V? else null
    }

    fun indexOf(hash: Int, key: Any): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) {
            return -1
        }
        // The search relies on hashes being sorted ascending across the first size entries, which
        // put keeps by inserting in order.
        var index = AccessFinder.binarySearch(n, hash, hashes)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end = index + 1
        // Because hashes is sorted, keys with equal hash codes sit next to each other, so scanning
        // stops at the first different hash.
        while (end < n && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == array[index shl 1]) return index
            index--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    fun indexOfNull(): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) {
            return -1
        }
        // A null key is stored under hash 0, the same value put uses, so it shares a run with keys
        // whose hashCode is 0.
        var index = AccessFinder.binarySearch(n, 0, hashes)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (array[index shl 1] == null) {
            return index
        }

        // Search for a matching key after the index.
        var end = index + 1
        while (end < n && hashes[end] == 0) {
            if (array[end shl 1] == null) return end
            end++
        }

        // Search for a matching key before the index.
        index--
        while (index >= 0 && hashes[index] == 0) {
            if (array[index shl 1] == null) return index
            index--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    fun put(key: K, value: V): V? {
        val osize = size
        val hash: Int
        var index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(hash, key)
        }
        if (index >= 0) {
            index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            return old as V?
        }
        // Turns a negative search result back into the insertion slot, e.g. -3 becomes 2.
        index = index.inv()
        // Growth: sizes 0-3 get 4 slots, 4-7 get 8, and from 8 on the capacity grows by half, e.g.
        // 8 becomes 12.
        if (osize >= hashes.size) {
            var n = 4
            if (osize >= 8) {
                n = osize + (osize shr 1)
            } else if (osize >= 4) {
                n = 8
            }
            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)
            // A changed size here means the map was modified during the copy.
            if (osize != size) throw ConcurrentModificationException()
        }
        if (index < osize) {
            // Shifts later entries one slot right so the new key keeps hashes sorted; array moves
            // by whole key/value pairs.
            hashes.copyInto(hashes, index + 1, index, osize)
            array.copyInto(array, (index + 1) shl 1, index shl 1, size shl 1)
        }
        // Checks again that nothing changed the map before writing the new entry.
        if (osize == size && index < hashes.size) {
            hashes[index] = hash
            array[index shl 1] = key
            array[(index shl 1) + 1] = value
            size++
            return null
        }
        throw ConcurrentModificationException()
    }

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A key the other map cannot take, such as a null key or a key of another type, makes the
        // maps unequal instead of throwing.
        try {
            if (other is SimpleArrayMap<*, *>) {
                val map = other as SimpleArrayMap<Any?, Any?>
                if (size != map.size) return false
                for (i in 0 until size) {
                    val key: Any? = array[i shl 1]
                    val mine: Any? = array[(i shl 1) + 1]
                    val theirs: Any? = map[key]
                    if (mine == null) {
                        // A null value only matches when the other map really holds the key, so a
                        // missing key is not mistaken for a null value.
                        if (theirs != null || (if (key == null) map.indexOfNull() else map.indexOf(key.hashCode(), key)) < 0) return false
                    } else if (mine != theirs) return false
                }
                return true
            }
            if (other is Map<*, *>) {
                if (size != other.size) return false
                val map = other as Map<Any?, Any?>
                for (i in 0 until size) {
                    val key: Any? = array[i shl 1]
                    val mine: Any? = array[(i shl 1) + 1]
                    val theirs: Any? = map[key]
                    if (mine == null) {
                        if (theirs != null || key !in map) return false
                    } else if (mine != theirs) return false
                }
                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 0
        var i = 0
        var v = 1
        while (i < size) {
            val value = array[v]
            // Each term is key hash xor value hash, added up so that entry order makes no
            // difference.
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i += 1
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (size <= 0) return "{}"
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) buffer.append(", ")
            val key: Any? = array[i shl 1]
            // Printing a self-reference directly would recurse without end.
            if (key !== this) buffer.append(key) else buffer.append("(this Map)")
            buffer.append('=')
            val value: Any? = array[(i shl 1) + 1]
            if (value !== this) buffer.append(value) else buffer.append("(this Map)")
        }
        buffer.append('}')
        return buffer.toString()
    }

}
