package logging

import timber.log.Timber

/**
 * The app's logging front end; every call goes to Timber.
 */
object Log2 {
    fun d(message: Any?) {
        Timber.d(message.toString())
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun e(message: String) {
        Timber.e(message)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }
}
