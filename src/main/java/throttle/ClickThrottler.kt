package throttle

import android.os.SystemClock

/** Runs a click's action unless another one ran less than [intervalMillis] before (a double tap runs it once). */
class ClickThrottler(private val intervalMillis: Long = 500) {
    private var last = Long.MIN_VALUE / 2

    fun throttle(action: () -> Unit) {
        val now = SystemClock.uptimeMillis()
        if (now - last >= intervalMillis) {
            last = now
            action()
        }
    }
}
