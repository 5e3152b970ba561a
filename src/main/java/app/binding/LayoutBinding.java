/*
 * Wraps an existing LinearLayout as a ViewBinding together with an int viewType supplied by the
 * caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {

    public final int viewType;

    public final LinearLayout rootLayout;

    public LayoutBinding(LinearLayout viewRoot, int viewType) {
        this.viewType = viewType;
        rootLayout = viewRoot;
    }

    /**
     * Delegates to getLayout, where the case 0 and default branches both return rootLayout, so the
     * result does not depend on viewType.
     */
    @Override
    public View getRoot() {
        switch (viewType) {
            case 0:
                return getLayout();
            default:
                return getLayout();
        }
    }

    public final LinearLayout getLayout() {
        switch (viewType) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
