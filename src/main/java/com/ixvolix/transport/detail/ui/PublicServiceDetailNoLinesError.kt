/*
 * True only when loading has finished and no lines were found.
 */
package com.ixvolix.transport.detail.ui

import stopline.LineState

internal fun showNoLinesError(lines: List<LineState>, isLoading: Boolean) =
    lines.isEmpty() && !isLoading
