/*
 * A no-op handler that ignores the tab index, passed as the preview's onTabComposed.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

internal object StopDetailBottomSheetCallback8 : (Int) -> Unit {
  override fun invoke(index: Int) {
  }
}
