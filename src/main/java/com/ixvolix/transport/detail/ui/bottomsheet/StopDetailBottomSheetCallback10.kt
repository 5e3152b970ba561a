/*
 * A no-op () -> Unit handler, passed as onToggleSchematic in the sample preview.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback10 : () -> Unit {
  override fun invoke() {
  }
}
