/*
 * Turns a button click on a CustomViewDialogView into a call on its view model, with the action
 * fixed by a mode chosen when the listener is made.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.ixvolix.commons.navigation.dialogs.DialogResult;
import com.ixvolix.commons.navigation.dialogs.ui.CustomViewDialogView;
import com.ixvolix.commons.navigation.dialogs.ui.ResultDialogViewModel;
import com.ixvolix.commons.navigation.dialogs.ui.ResultHandler;

/**
     * Click listener for a {@link CustomViewDialogView}: mode 0 calls onPositive,
     * any other mode reports a neutral result.
     */
    public final class AlertClickListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final CustomViewDialogView dialog;
        
        public AlertClickListener(CustomViewDialogView dialog, int mode) {
            this.mode = mode;
            this.dialog = dialog;
        }
        
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The platform's button index is ignored and only mode decides, so a listener built
            // with mode 1 reports Neutral whichever button it is attached to.
            switch (mode) {
                case 0:
                    dialog.viewModel.onPositive();
                    return;
                default:
                    DialogViewModel viewModel = dialog.viewModel;
                    ResultHandler handler;
                    // A result can only be sent when the view model is a ResultDialogViewModel;
                    // for any other view model the click has no effect.
                    if (viewModel instanceof ResultDialogViewModel) {
                        handler = (ResultDialogViewModel) viewModel;
                    } else {
                        handler = null;
                    }
                    if (handler != null) {
                        DialogResult.DialogButtons buttons = DialogResult.DialogButtons.Neutral;
                        handler.onResult(new DialogResult.Ternary(buttons));
                    }
                    return;
            }
        }
    }
