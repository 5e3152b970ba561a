/*
 * Turns each contact-URL JSON value from remote config into ContactUrls and exposes the result as
 * a StateFlow. Each emission is decoded through ContactUrlsData, with unknown keys ignored, and
 * then copied field by field. Sharing starts eagerly in appScope, so collection begins at once,
 * and readers see the default ContactUrls until the first value arrives. Each invoke call builds a
 * new flow.
 */
package contact

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase

class ContactUrlsFetcher(
    val appScope: CoroutineScope,
    val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<Unit, StateFlow<ContactUrls>> {
    
    /**
     * The params argument is ignored. Holds the default ContactUrls until remote config emits.
     */
    override fun invoke(params: Unit): StateFlow<ContactUrls> =
        remoteConfigDataSource.getContactUrls()
            .map { json ->
                val data = Json { ignoreUnknownKeys = true }.decodeFromString<ContactUrlsData>(json.toString())
                // operatorUrl is not passed, so it keeps its default value.
                ContactUrls(
                    appointmentUrl = data.appointmentUrl,
                    officialFormUrl = data.officialFormUrl,
                    email = data.email,
                    customerSupportUrl = data.customerSupportUrl,
                )
            }
            .stateIn(appScope, SharingStarted.Eagerly, ContactUrls())
}
