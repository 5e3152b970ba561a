/*
 * A no-op handler that ignores its LineId, passed as the preview's onLineDescriptionClick.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import com.ixvolix.commons.transport.LineId

internal object StopDetailBottomSheetCallback6 : (LineId) -> Unit {
  override fun invoke(lineId: LineId) {
  }
}
