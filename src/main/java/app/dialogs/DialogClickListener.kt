/*
 * Routes a dialog click to the owner's view model, choosing by kind. Kind 0 is an action dialog,
 * where the click counts as negative, and any other value is an options dialog. The owner must
 * match that type, or the cast fails.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.ui.ActionDialogView
import com.ixvolix.commons.navigation.dialogs.ui.OptionsDialogView

class DialogClickListener(
    private val owner: DialogConfigurator,
    private val kind: Int,
) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, which: Int) {
        // dialogo de accion
        if (kind == 0) {
            val actionListener = (owner as ActionDialogView)
            actionListener.viewModel.onNegative()
        }
        // dialogo con opciones
        else {
            val listener = (owner as OptionsDialogView)
            // Reads the checked row of the dialog's list; with no row checked, ListView reports
            // -1.
            val i: Int = (di as AlertDialog).listView.checkedItemPosition

           listener.viewModel.sendResult(DialogResult.OptionIndex(i))
        }
    }

}
