package app.lifecycle;

/**
 * Lifecycle callbacks forwarded by a {@link LifecycleRegistry}.
 */
public interface LifecycleListener {
    /**
     * Callback sent when the lifecycle starts or restarts.
     */
    void start();

    void onStop();

    void onDestroy();
}
