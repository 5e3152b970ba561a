/*
 * Tabs of the line detail screen; each carries its label as a string resource wrapped in
 * TextWrapper, resolved later.
 */
package com.ixvolix.transport.line.ui

import com.ixvolix.belvotra.R
import com.ixvolix.core.utils.TextWrapper

enum class LineDetailTab(
    val text: TextWrapper,
) {
    Routes(
        text = TextWrapper.Resource(
            resId = R.string.transport_line_detail_tab_route,
        )
    ),
    Schedules(
        text = TextWrapper.Resource(
            resId = R.string.transport_line_detail_tab_schedules,
        )
    ),
}
