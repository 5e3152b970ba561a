/*
 * Serializable shape of the remote JSON; it has no operatorUrl field.
 */
package contact

import kotlinx.serialization.Serializable

@Serializable
data class ContactUrlsData(
    val appointmentUrl: String,
    val officialFormUrl: String,
    val email: String,
    val customerSupportUrl: String
) {
    companion object
}
