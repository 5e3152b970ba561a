package com.ixvolix.miscellaneous.services.domain

/** An image id's URL under [baseUrl]; no id gives none. */
internal fun String?.buildImageUrl(baseUrl: String): String? = app.common.buildImageUrl(this, baseUrl)
