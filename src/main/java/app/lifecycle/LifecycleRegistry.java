package app.lifecycle;

/**
 * Registers and unregisters {@link LifecycleListener}s.
 */
public interface LifecycleRegistry {
    /**
     * Removing a listener that was never added leaves the registry unchanged.
     */
    void removeListener(LifecycleListener listener);

    void addListener(LifecycleListener listener);
}
