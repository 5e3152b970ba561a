/*
 * Reports whether any lines exist; an empty list gives false.
 */
package com.ixvolix.transport.detail.ui

import stopline.LineState

internal fun hasStaticLines(lines: List<LineState>): Boolean {
    return lines.isNotEmpty()
}
