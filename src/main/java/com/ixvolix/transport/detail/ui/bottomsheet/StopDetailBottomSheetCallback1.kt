/*
 * A no-op () -> Unit handler, passed as onLineLongClick in the sample preview.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback1 : () -> Unit {
  override fun invoke() {
  }
}
