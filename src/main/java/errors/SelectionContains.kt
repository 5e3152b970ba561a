package errors

import api.result.Selection

/** Whether the selection holds [enumValue] (`error in selection` reads as `selection.matches(error)`). */
operator fun Selection<*>.contains(enumValue: Enum<*>): Boolean = matches(enumValue)
