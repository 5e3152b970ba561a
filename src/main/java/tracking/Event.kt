package tracking

open class Event {

    /**
     * The name given to the constructor; subclasses may override it.
     */
    open val name: String
        get() = givenName

    private val givenName: String

    /**
     * Empty unless a subclass overrides it.
     */
    open val params: Map<String, String>
        get() = emptyMap()

    constructor(name: String) {
        this.givenName = name
    }
    constructor(name: String?, value: String) {
        this.givenName = requireNotNull(name)
    }
    
}
