package app.dialogs

import android.content.Context
import builders.DialogBuilder

/**
 * Implemented by dialog views. DialogClickListener casts its owner of this type to a concrete view
 * class.
 */
interface DialogConfigurator {
    fun configure(builder: DialogBuilder, context: Context)
}
