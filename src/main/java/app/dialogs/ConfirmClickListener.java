/*
 * Turns a button click on an ActionDialogView into a call on its view model, with the action fixed
 * by a mode given to the constructor.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.ixvolix.commons.navigation.dialogs.DialogResult;
import com.ixvolix.commons.navigation.dialogs.ui.ActionDialogView;
import com.ixvolix.commons.navigation.dialogs.ui.ResultDialogViewModel;
import com.ixvolix.commons.navigation.dialogs.ui.ResultHandler;

/**
     * Click listener for an {@link ActionDialogView}: mode 0 calls onPositive,
     * any other mode reports a neutral result.
     */
    public final class ConfirmClickListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final ActionDialogView dialog;
        
        public ConfirmClickListener(ActionDialogView dialog, int mode) {
            this.mode = mode;
            this.dialog = dialog;
        }
        
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Only mode selects the branch and the button index is never read, so mode 0 on any
            // button calls onPositive.
            switch (mode) {
                case 0:
                    dialog.viewModel.onPositive();
                    return;
                default:
                    DialogViewModel viewModel = dialog.viewModel;
                    ResultHandler handler;
                    // The neutral result needs a ResultDialogViewModel to receive it; when the
                    // view model is any other type, handler stays null and nothing is sent.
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
