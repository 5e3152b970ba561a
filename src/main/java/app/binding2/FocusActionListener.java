/*
 * Focus listener that runs its action each time the view gains focus; losing focus does nothing.
 */
package app.binding2;

import android.view.View;

public final class FocusActionListener implements View.OnFocusChangeListener {
    public final Runnable action;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            action.run();
        }
    }

    public FocusActionListener(Runnable action) {
        this.action = action;
    }
}
