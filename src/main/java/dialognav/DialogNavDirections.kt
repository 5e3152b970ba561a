package dialognav

import androidx.navigation.NavDirections
import belvotra.ui.DialogNavigation
import com.ixvolix.commons.navigation.dialogs.DialogData

/**
 * The global action that opens the dialog destination (R.id.openDialog) with its "data" argument.
 */
object DialogNavDirections {
    fun actionOpenDialog(data: DialogData): NavDirections = DialogNavigation.OpenDialog(data)
}
