/*
 * Adapts the shared action dialog view so that a dialog carrying a UI view shows that view as its
 * content, in place of the icon step.
 */
package app.dialogs

import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvolix.commons.navigation.dialogs.ActionDialog
import com.ixvolix.commons.navigation.dialogs.DialogWithView
import com.ixvolix.commons.navigation.dialogs.ui.ActionDialogView
import com.ixvolix.commons.utils.ViewWrapper
import kotlinx.coroutines.CoroutineScope

internal class ActionViewDialogConfigurator(viewModel: DialogViewModel, dialogData: ActionDialog<*>, scope: CoroutineScope, fragment: DialogFragment) : ActionDialogView(viewModel, dialogData, scope, fragment) {

    private val dialog : ActionDialog<*> = dialogData
    override fun applyIcon(builder: MaterialAlertDialogBuilder) {
        // A dialog that wraps a UI view shows it as custom content; otherwise the default setup applies.
        (dialog as? DialogWithView)?.view?.let {
            // Any other wrapper kind falls through to the default icon handling below, and so does
            // a missing view; the return after setView skips that default.
            if (it !is ViewWrapper.UiView) return@let
            builder.setView(it.view)
            return
        }
        super.applyIcon(builder)
    }
}
