package com.ixvolix.commons.transport

/** The operator type of a category's slug (for example cat-metro: Subway), as the services screen groups them. */
fun Slug.toServiceOperatorType(): ServiceOperatorType? = value.mapToServiceOperatorType()
