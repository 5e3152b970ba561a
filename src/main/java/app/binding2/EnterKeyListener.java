/*
 * Key listener that runs its stored action once for each Enter key press.
 */
package app.binding2;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
    public final Runnable action;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // Runs the action when Enter (66) is pressed down (0).
        if (keyEvent.getAction() == 0 && keyCode == 66) {
            action.run();
            // Returning true consumes the event; the matching key-up and every other key return
            // false and pass through to the view.
            return true;
        }
        return false;
    }

    public EnterKeyListener(Runnable action) {
        this.action = action;
    }
}
