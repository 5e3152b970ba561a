/*
 * Forwards a dialog button click to the view model of the owning dialog, where the mode set at
 * construction picks both the action and the dialog type assumed.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.ixvolix.commons.navigation.dialogs.ui.CustomViewDialogView;
import com.ixvolix.commons.navigation.dialogs.ui.InformativeDialogView;

/**
     * Click listener: mode 0 calls onNegative on a {@link CustomViewDialogView},
     * any other mode calls onPositive on an {@link InformativeDialogView}.
     */
    public final class ButtonClickListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final DialogConfigurator owner;
        
        public ButtonClickListener(DialogConfigurator owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }
        
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The clicked button index is unused.
            switch (mode) {
                case 0: {
                    // The owner must really be the type this mode expects, because the cast fails
                    // with ClassCastException at click time, not at construction.
                    CustomViewDialogView owner = ((CustomViewDialogView) this.owner);
                    owner.viewModel.onNegative();
                    return;
                }
                default: {
                    InformativeDialogView owner = ((InformativeDialogView) this.owner);
                    owner.viewModel.onPositive();
                    return;
                }
            }
        }
    }
