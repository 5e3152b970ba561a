package remoteconfig

import kotlinx.coroutines.flow.Flow

/**
 * Only getSocialMediaUrls has a typed element. Callers of the other getters must cast what they
 * collect.
 */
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
    fun getRemoteQueryDelay(): Flow<*>
    fun getSocialMediaUrls(): Flow<SocialMediaUrls>
    fun getTimetableExpireTime(): Flow<*>
}
