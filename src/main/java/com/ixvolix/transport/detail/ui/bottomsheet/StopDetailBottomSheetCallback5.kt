/*
 * A no-op handler that ignores its LineId and String, passed as the preview's onReportClick
 * argument.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import com.ixvolix.commons.transport.LineId

internal object StopDetailBottomSheetCallback5 : (LineId, String) -> Unit {
  override fun invoke(lineId: LineId,
      text: String) {
  }
}
