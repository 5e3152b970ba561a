package app.lifecycle;

/** Simple class that provides empty implementations for all methods in {@link LifecycleListener}. */
public final class NoopLifecycleListener implements LifecycleHolder {
    /**
     * Each callback does nothing, so callers can safely invoke all three in any order.
     */
    @Override
    public final void start() {
        // Empty.
    }

    @Override
    public final void onStop() {
        // Empty.
    }

    @Override
    public final void onDestroy() {
        // Empty.
    }
}
