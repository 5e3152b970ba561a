package com.ixvolix.commons.navigation.dialogs

import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.utils.ViewWrapper

/**
 * DialogWithView is a [ScreenResult] which provides a view for the dialog
 *
 * @property view is a view to show in the dialog, or null when there is none
 */
public interface DialogWithView : ScreenResult {
    /**
     * ScreenResult extends Parcelable, so implementers must still provide a CREATOR.
     */
    val view: ViewWrapper?
}
