package contact

/**
 * Unlike ContactUrls, this has no defaults and no operatorUrl.
 */
data class ContactUrlsData(
    val appointmentUrl: String,
    val officialFormUrl: String,
    val email: String,
    val customerSupportUrl: String
) {
    companion object
}
