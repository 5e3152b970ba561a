/*
 * A no-op () -> Unit handler, passed as onLocationClick in the sample preview.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback4 : () -> Unit {
  override fun invoke() {
  }
}
