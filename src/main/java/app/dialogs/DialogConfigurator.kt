/*
 * Contract for objects that fill in a Material alert dialog builder.
 */
package app.dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface DialogConfigurator {
    fun configure(builder: MaterialAlertDialogBuilder, context: Context)
}
