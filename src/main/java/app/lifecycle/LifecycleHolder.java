package app.lifecycle;

/**
 * A {@link LifecycleListener} with a nested callback type.
 */
public interface LifecycleHolder extends LifecycleListener {
    /**
     * Empty nested marker type with no members.
     */
    interface Callback {}
}
