package com.ixvolix.commons.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowUtilsTest {

    @Test
    fun throttleLatestHandsOnTheLatestValueOncePerWindow() = runTest {
        val source = flow {
            emit("a")
            delay(100)
            emit("b")
            delay(50)
            emit("c")
            delay(1000)
            emit("d")
        }
        val handedOn = source.throttleLatest(300).map { it to currentTime() }.toList()
        // b is replaced by c while it waits; d comes after a quiet second and waits for nothing.
        assertEquals(listOf("a" to 0L, "c" to 300L, "d" to 1150L), handedOn)
    }

    @Test
    fun eachCollectionOfAThrottledFlowHandsOnItsFirstValueAtOnce() = runTest {
        val throttled = flowOf("a").throttleLatest(300)
        assertEquals(listOf("a" to 0L), throttled.map { it to currentTime() }.toList())
        // The second collection starts inside the first one's window, and waits for nothing all the same.
        assertEquals(listOf("a" to 0L), throttled.map { it to currentTime() }.toList())
    }

    @Test
    fun slidingWindowPairsAndNegate() = runTest {
        assertEquals(
            listOf(null to null, null to 1, 1 to 2, 2 to 3),
            flowOf(1, 2, 3).slidingWindowPairs().toList()
        )
        assertEquals(listOf(false, true), flowOf(true, false).negate().toList())
    }
}
