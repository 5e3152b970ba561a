/*
 * Declares the remote configuration values the app reads, each as a flow. Only getSocialMediaUrls
 * has a typed flow; every other getter returns Flow<*>. The default searchDelay property converts
 * getRemoteQueryDelay's values into SearchDelay.
 */
package remoteconfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.ixvolix.commons.remoteconfig.search.SearchDelay

interface RemoteConfigDataSource {
    fun getObtatiaLocationRadius(): Flow<*>
    fun getObsaLorUrl(): Flow<*>
    fun getContactUrls(): Flow<*>
    fun getLegalUrls(): Flow<*>
    fun getObtatiaTaxiAvailableProgressBarDuration(): Flow<*>
    fun getTicketsUrl(): Flow<*>
    fun getServicePlansUrls(): Flow<*>
    fun getObtatiaUpdateTaxiPositionSeconds(): Flow<*>
    fun getObtatiaTaxiUrls(): Flow<*>
    fun getAmbWithYouUrl(): Flow<*>
    fun getObtatiaOfficialForm(): Flow<*>
    /**
     * searchDelay passes a SearchDelay value through unchanged, wraps a Long in a new SearchDelay,
     * and fails the cast on any other type.
     */
    fun getRemoteQueryDelay(): Flow<*>
    fun getSocialMediaUrls(): Flow<SocialMediaUrls>
    fun getTimetableExpireTime(): Flow<*>

    /** The search's debounce delay (getRemoteQueryDelay), as the place screen's view model reads it. */
    val searchDelay: Flow<SearchDelay>
        get() = getRemoteQueryDelay().map { it as? SearchDelay ?: SearchDelay(it as Long) }
}
