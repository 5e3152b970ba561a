/*
 * Remembers whether a stop or a destroy has happened and forwards start, stop and destroy calls to
 * the registered listeners. Listeners sit in a set backed by a WeakHashMap, so a listener that
 * nothing else references can drop out without removeListener. handleOnDestroy, onStop and start
 * each set their flag before notifying, and addListener reads both flags to replay the latest
 * state to a newcomer.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import util.Snapshots;

/**
 * Keeps weakly referenced {@link LifecycleListener}s and forwards lifecycle events to them.
 */
public final class LifecycleDispatcher implements LifecycleRegistry {
    public boolean onStopPending;
    public boolean onDestroyPending;
    public final Set<LifecycleListener> observers = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void removeListener(LifecycleListener listener) {
        observers.remove(listener);
    }

    // A newly added listener is brought up to the current state right away.
    @Override
    public final void addListener(LifecycleListener listener) {
        observers.add(listener);
        if (onDestroyPending) {
            listener.onDestroy();
        } else if (onStopPending) {
            listener.onStop();
        } else {
            listener.start();
        }
    }

    public final void handleOnDestroy() {
        onDestroyPending = true;
        for (LifecycleListener lifecycleListener : Snapshots.getSnapshot(observers)) {
            lifecycleListener.onDestroy();
        }
    }

    public final void onStop() {
        onStopPending = true;
        for (LifecycleListener lifecycleListener : Snapshots.getSnapshot(observers)) {
            lifecycleListener.onStop();
        }
    }

    public final void start() {
        // Only the stop flag is cleared here, so after handleOnDestroy, addListener keeps calling
        // onDestroy even once start has run again.
        onStopPending = false;
        for (LifecycleListener lifecycleListener : Snapshots.getSnapshot(observers)) {
            lifecycleListener.start();
        }
    }
}
