/*
 * A no-op handler that ignores the tab index, passed as the preview's onTabClick.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback7 : (Int) -> Unit {
  override fun invoke(index: Int) {
  }
}
