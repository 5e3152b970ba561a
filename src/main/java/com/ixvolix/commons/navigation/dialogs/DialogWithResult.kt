package com.ixvolix.commons.navigation.dialogs

import com.ixvolix.commons.navigation.ScreenResult

/**
 * The [DialogWithResult] is a dialog which returns a result of type [T]
 *
 * @property resultKey is a key of the result of the dialog
 * @param T is a type of the result of the dialog
 */
public abstract class DialogWithResult<T : ScreenResult> : DialogData() {
    /**
     * Each subclass supplies the key under which its result of type T is delivered.
     */
    abstract val resultKey: String
}
