/*
 * A no-op handler that ignores its StopAccess, passed as the preview's onAccessClick.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import app.stop.StopAccess

internal object StopDetailBottomSheetCallback9 : (StopAccess) -> Unit {
  override fun invoke(access: StopAccess) {
  }
}
