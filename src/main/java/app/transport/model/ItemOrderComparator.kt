/*
 * Orders items by their StopBasicInfo name; an element of any other type throws a
 * ClassCastException.
 */
package app.transport.model

class ItemOrderComparator<T> :
    Comparator<Any> {
    override fun compare(b: Any, a: Any): Int {
        return compareValues((b as StopBasicInfo).name, (a as StopBasicInfo).name)
    }

}
