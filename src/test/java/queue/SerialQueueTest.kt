/*
 * Checks that SerialQueue.enqueue passes a failing action's exception to its caller and that the
 * next action still runs before its own enqueue returns.
 */
package queue

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SerialQueueTest {

    @Test
    fun anActionThatThrowsLeavesTheQueueRunningTheNextOnes() {
        val queue = SerialQueue()
        val ran = mutableListOf<String>()
        assertThrows(IllegalStateException::class.java) { queue.enqueue { error("the first action fails") } }
        queue.enqueue { ran += "second" }
        assertEquals(listOf("second"), ran)
    }
}
