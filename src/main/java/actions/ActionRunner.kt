package actions

/**
 * Runs each action at once, on the calling thread.
 */
internal class ActionRunner : coroutine.lifecycle.ActionRunner {
    override fun invoke(action: () -> Unit) {
        action()
    }
}
