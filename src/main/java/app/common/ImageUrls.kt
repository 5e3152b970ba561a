package app.common

/**
 * The URL of a content asset served under "<baseUrl>appmobcontent/assets/<id>"; null when there is
 * no id.
 */
fun buildImageUrl(id: String?, baseUrl: String): String? =
    id?.let { "${baseUrl}appmobcontent/assets/$it" }
