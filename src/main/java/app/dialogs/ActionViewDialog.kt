package app.dialogs

import androidx.fragment.app.l_2
import builders.DialogBuilder
import com.ixvolix.commons.navigation.dialogs.ActionDialog
import com.ixvolix.commons.navigation.dialogs.DialogWithView
import com.ixvolix.commons.navigation.dialogs.ui.ActionDialogView
import com.ixvolix.commons.utils.ViewWrapper
import source.DialogSource

class ActionViewDialog(viewModel: DialogViewModel, dialogData: ActionDialog<*>, dialogSource: DialogSource?, fragment: l_2) : ActionDialogView(viewModel, dialogData, dialogSource, fragment) {

    private val dialog : ActionDialog<*> = dialogData
    override fun applyIcon(builder: DialogBuilder) {
        // A dialog that wraps a UI view shows it as custom content; otherwise the default setup applies.
        (dialog as? DialogWithView)?.view?.let {
            // Other wrapper kinds leave only the lambda and fall through to the default icon setup
            // below.
            if (it !is ViewWrapper.UiView) return@let
            builder.a.s = it.view
            builder.a.r = 0
            // This returns from applyIcon itself, so the default setup can't replace the custom
            // view just set.
            return
        }
        super.applyIcon(builder)
    }
}
