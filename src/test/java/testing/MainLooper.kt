package testing

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] off the main thread and keeps the main looper running meanwhile (the test runs on the main thread,
 * and the app's flows and Firebase's callbacks post to it), then returns the block's result or rethrows its failure.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> awaitWithMainLooper(timeout: Duration = Duration.ofSeconds(30), block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    val end = System.nanoTime() + timeout.toNanos()
    while (!result.isCompleted) {
        check(System.nanoTime() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    result.getCompletionExceptionOrNull()?.let { throw it }
    return result.getCompleted()
}
