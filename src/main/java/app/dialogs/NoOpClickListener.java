/*
 * Gives dialogs a click listener that ignores both the dialog and the button index.
 */
package app.dialogs;

import android.content.DialogInterface;

/**
     * Click listener that does nothing.
     */
    public final class NoOpClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
        }
    }
