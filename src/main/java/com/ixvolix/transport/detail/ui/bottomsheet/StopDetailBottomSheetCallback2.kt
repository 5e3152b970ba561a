/*
 * A no-op () -> Unit handler, passed as onLineClick in the sample preview.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback2 : () -> Unit {
  override fun invoke() {
  }
}
