package com.ixvolix.commons.utils

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.test.TestDispatcher

/**
 * Retrieve a smart current time that may be controlled during tests.
 * @return A [Long] representing the smart current time you may use.
 */
suspend fun currentTime(): Long {
    // Outside a TestDispatcher this falls back to wall-clock milliseconds.
    val testDispatcher = coroutineContext[ContinuationInterceptor] as? TestDispatcher
    return testDispatcher?.scheduler?.currentTime ?: System.currentTimeMillis()
}

/**
 * Negate a [Boolean] [Flow].
 * @return A [Flow] with the inverted booleans of its source.
 */
fun Flow<Boolean>.negate(): Flow<Boolean> {
    val flow = this
    return object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each collect runs the source again and inverts every value as it arrives.
            flow.collect(NegatingCollector(collector))
        }
    }
}

/**
 * Throttle a [Flow] with a window duration that may change over time.
 * @receiver The [Flow] with values that should be throttled.
 * @param [windowDurationMillis] The window durations in milliseconds; each
 * new duration restarts the throttling of the receiver.
 * @return The throttled [Flow].
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.throttleLatestDynamic(windowDurationMillis: Flow<Long>): Flow<T> =
    windowDurationMillis.flatMapLatest { throttleLatest(it) }

/**
 * Delay the values of a [Flow] so that two of them are never handed on
 * closer than a certain duration apart.
 * @receiver The [Flow] with values that should be throttled.
 * @param [windowDurationMillis] The minimal duration in milliseconds
 * between two values.
 * @return The throttled [Flow].
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.throttleLatest(windowDurationMillis: Long): Flow<T> {
    return flow {
        // Each collection of the returned flow has its own. It stays null until the first
        // value, so that value waits for nothing.
        var lastEmitted: Long? = null
        // mapLatest: a value that arrives during the wait replaces the one waiting.
        emitAll(this@throttleLatest.mapLatest { value: T ->
            val currentEmission = currentTime()
            lastEmitted?.let { lastTime ->
                delay(
                    (windowDurationMillis - (currentEmission - lastTime)).coerceAtLeast(0)
                )
            }
            // Read after the delay, so the next gap is measured from when this value was handed on.
            // With a window of 300, a value at 1100 after one at 1000 waits 200.
            lastEmitted = currentTime()
            value
        })
    }
}

/**
 * Pair every value of a [Flow] with the value before it.
 */
fun <T> Flow<T>.slidingWindowPairs(): Flow<Pair<T?, T?>> =
    scan<T, Pair<T?, T?>>(null to null) { window, newValue -> window.second to newValue }

/** [negate] under the name the screens' view models call. */
fun Flow<Boolean>.not(): Flow<Boolean> = negate()
