/*
 * Binds the generic result dialog view model to single-choice dialogs, whose result is the picked
 * option index. It adds no behaviour of its own.
 */
package app.dialogs

import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.navigation.dialogs.DialogWithResult
import com.ixvolix.commons.navigation.dialogs.ui.ResultDialogViewModel

class SingleChoiceViewModel(
    coroutinesParams: FrontCoroutinesParams,
    data: DialogWithResult<DialogResult.OptionIndex>
) :
    ResultDialogViewModel<DialogResult.OptionIndex, DialogWithResult<DialogResult.OptionIndex>>(
        coroutinesParams,
        data
    )
