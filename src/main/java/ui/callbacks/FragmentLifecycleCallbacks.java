/*
 * Declares a pair of hooks, started and stopped, each taking an a0_2 callback.
 */
package ui.callbacks;

import androidx.fragment.app.a0_2;

public interface FragmentLifecycleCallbacks {
    public abstract void onFragmentStarted(a0_2 callback);

    public abstract void onFragmentStopped(a0_2 callback);
}
