/*
 * Gives a cancel handle for one event queued on a test coroutine scheduler; dispose takes the
 * scheduler lock and then the queue's monitor, in that order, while it removes the event from the
 * heap.
 */
package app.background;

import app.coroutines3.DisposableHandle;

import heap.ThreadSafeHeap;

import kotlinx.coroutines.test.TestCoroutineScheduler;
import kotlinx.coroutines.test.TestDispatchEvent;

import stdlib.Unit;

public final class TestCancelTask implements DisposableHandle {
    public final TestCoroutineScheduler scheduler;
    public final TestDispatchEvent event;

    public TestCancelTask(TestCoroutineScheduler scheduler, TestDispatchEvent event) {
        super();
        this.scheduler = scheduler;
        this.event = event;
    }

    // Removes the event from the scheduler's queue if it is still queued.
    @Override
    public final void dispose() {
        synchronized (this.scheduler.lock) {
            TestDispatchEvent event = this.event;
            ThreadSafeHeap<TestDispatchEvent<Object>> queue = this.scheduler.events;
            synchronized (queue) {
                // The stored index is used only while the event still reports a heap; an event
                // with no heap is left alone.
                if (event.getHeap() != null) {
                    queue.removeAtImpl(event.getIndex());
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
