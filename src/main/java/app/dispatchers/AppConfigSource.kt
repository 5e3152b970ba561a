package app.dispatchers

/**
 * The source of the app config
 */
interface AppConfigSource {
    /**
     * Updates the config data.
     */
    fun update()

    /**
     * Returns the name of the apps
     */
    fun getName(): String?

    /**
     * Returns the label of the apps
     */
    fun getLabel(): String

    /**
     * Returns the id of the apps
     */
    fun getId(): Int

    /**
     * Returns the slug of the apps
     */
    fun getSlug(): String?

    /**
     * Returns the description of the apps
     */
    fun getDescription(): String


    /**
     * Implementations decide what is cleared. The interface states nothing about getter results
     * after a call.
     */
    fun clear()


}
