package com.ixvolix.transport.detail.ui.bottomsheet

import util.format
import util.toHours

internal object FormatAsHoursLambda : (String) -> String {
  /**
   * Hours are not range-checked, so "25:00" matches the pattern. If toHours returns null, the
   * input is returned unchanged.
   */
  override fun invoke(it: String): String {
    // Only "HH:mm:ss" or "HH:mm" values are reformatted, anything else is returned as is
    val time = if (Regex("^[0-9][0-9]:[0-5][0-9]:[0-5][0-9]$").matches(it) ||
        Regex("^[0-9][0-9]:[0-5][0-9]$").matches(it)) it else null
    if (time != null) {
      val hours = time.toHours()
      if (hours != null) return format("HH:mm", hours)
    }
    return it
  }
}
