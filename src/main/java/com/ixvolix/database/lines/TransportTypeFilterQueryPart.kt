/*
 * Maps any transport filter type to one ? placeholder and ignores its value.
 */
package com.ixvolix.database.lines

import app.transport.model.TransportFilterType

internal object TransportTypeFilterQueryPart : (TransportFilterType) -> String {

	override fun invoke(value: TransportFilterType): String {
		return "?"
	}
}
