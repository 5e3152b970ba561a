/*
 * Keeps a visible flag on its VisibilityOwner in step with a lifecycle: ON_START sets it true,
 * ON_STOP sets it false, and all other events leave it as it is.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class VisibilityObserver implements LifecycleEventObserver {
    
    public final VisibilityOwner owner;
    
    public VisibilityObserver(VisibilityOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            owner.visible = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.visible = false;
        }
    }
}
