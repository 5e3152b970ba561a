package app.binding2;

import android.view.View;

import actions.ClickAction;

public final class FocusActionListener implements View.OnFocusChangeListener {
    public final ClickAction action;

    /**
     * Fires only on gaining focus. Losing focus does nothing.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            action.run();
        }
    }

    public FocusActionListener(ClickAction action) {
        this.action = action;
    }
}
