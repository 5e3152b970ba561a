/*
 * Contract for building the ComposeView content of a CustomViewDialog from a context and
 * DialogViewModel.
 */
package dialog.view

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import app.dialogs.DialogViewModel
import com.ixvolix.commons.navigation.dialogs.CustomViewDialog

interface DialogViewFactory {
    fun createView(
        dialog: CustomViewDialog,
        context: Context,
        viewModel: DialogViewModel
    ): ComposeView
}
