package startcallback

/** Runs the callback it is given each time it starts. */
interface StartCallbackOwner {
    fun setOnStartCallback(callback: () -> Unit)
}
