package app.transport.model

import app.transport.icon.LineIconMapper

class ItemOrderComparator<T> :
    Comparator<Any> {
    /**
     * Both arguments must be StopBasicInfo, or the cast throws ClassCastException.
     */
    override fun compare(b: Any, a: Any): Int {
        return LineIconMapper.compareNames((b as StopBasicInfo).name, (a as StopBasicInfo).name)
    }

}
