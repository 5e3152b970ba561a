/*
 * Dialog variant that changes only the presenter: the content from createContent goes to
 * ActionViewDialogConfigurator instead of ActionDialogView.
 */
package com.ixvolix.commons.navigation.dialogs

import androidx.fragment.app.DialogFragment
import app.dialogs.ActionViewDialogConfigurator
import app.dialogs.DialogConfigurator
import com.ixvolix.commons.navigation.ScreenResult
import kotlinx.coroutines.CoroutineScope

/**
 * The [ActionViewDialog] is an [ActionDialog] presented with [ActionViewDialogConfigurator]
 *
 * @see ActionDialog
 */
public abstract class ActionViewDialog<T : ScreenResult> : ActionDialog<T>() {
    /**
     * Final, so subclasses cannot switch presenters; they still supply the title, message and
     * content.
     */
    final override fun createPresenter(
        owner: CoroutineScope,
        fragment: DialogFragment,
    ): DialogConfigurator {
        return ActionViewDialogConfigurator(
            this.createContent(fragment),
            this,
            owner,
            fragment
        )
    }
}
