package queue

/**
 * Runs the actions given to it one at a time, in the order given: an action enqueued while another
 * runs (from inside it, or from another thread) runs after it.
 */
class SerialQueue {
    private val pending = ArrayDeque<() -> Unit>()
    private var running = false

    fun enqueue(action: () -> Unit) {
        synchronized(this) {
            pending.addLast(action)
            if (running) return
            running = true
        }
        while (true) {
            val next = synchronized(this) {
                pending.removeFirstOrNull() ?: run { running = false; null }
            } ?: return
            try {
                next()
            } catch (e: Throwable) {
                synchronized(this) { running = false }
                throw e
            }
        }
    }
}
