package tracking

open class Event : BaseEvent {

    /**
     * Subclasses must override name, because the base getter always throws NullPointerException.
     */
    open val name: String
        get() = throw NullPointerException()

    /**
     * Both constructors use kind 0, so params is the empty map.
     */
    constructor(name: String) : super(0)
    constructor(name: String?, value: String) : super(0)
    
}
