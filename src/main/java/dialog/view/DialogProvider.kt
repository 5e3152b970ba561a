/*
 * Contract for types exposing a CustomViewDialog through a read-only property.
 */
package dialog.view

import com.ixvolix.commons.navigation.dialogs.CustomViewDialog

interface DialogProvider {
    val dialog: CustomViewDialog
}
