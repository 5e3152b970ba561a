/*
 * Single callback invoked when a sheet is dismissed.
 */
package app.home.map

interface SheetDismissListener {
    fun onDismiss()
}
