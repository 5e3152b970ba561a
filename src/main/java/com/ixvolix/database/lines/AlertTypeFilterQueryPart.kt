/*
 * Maps any alert type to one ? placeholder and ignores its value.
 */
package com.ixvolix.database.lines

import com.ixvolix.commons.transport.AlertType

internal object AlertTypeFilterQueryPart : (AlertType) -> String {

	override fun invoke(value: AlertType): String {
		return "?"
	}
}
