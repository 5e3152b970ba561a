package com.ixvolix.commons.navigation.dialogs

import androidx.fragment.app.DialogFragment
import app.dialogs.DialogConfigurator
import app.dialogs.DialogViewModel
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.ui.ActionDialogView
import kotlinx.coroutines.CoroutineScope

/**
 *
 * The [ActionDialog] is a dialog with a title and a message
 *
 * @property titleResId is a title of the dialog
 * @property messageResId is a message of the dialog
 * @param T is a type of the result of the dialog which extends [ScreenResult]
 */
public abstract class ActionDialog<T : ScreenResult> : DialogWithResult<T>() {
    /**
     * Both are nullable, so a dialog may set neither a title nor a message.
     */
    abstract val titleResId: Int?
    abstract val messageResId: Int?

    abstract fun createContent(fragment: DialogFragment): DialogViewModel

    /**
     * Each call runs createContent again, so every presenter gets its own content built for the
     * fragment it receives.
     */
    override fun createPresenter(
        owner: CoroutineScope,
        fragment: DialogFragment,
    ): DialogConfigurator {
        return ActionDialogView(
            this.createContent(fragment),
            this,
            owner,
            fragment
        )
    }
}
