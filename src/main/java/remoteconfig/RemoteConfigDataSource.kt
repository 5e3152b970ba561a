package remoteconfig

import zm.d_2

/**
 * Only getSocialMediaUrls has a typed element. Callers of the other getters must cast what they
 * collect.
 */
interface RemoteConfigDataSource {
    fun getObtatiaLocationRadius(): d_2<*>
    fun getObsaLorUrl(): d_2<*>
    fun getContactUrls(): d_2<*>
    fun getLegalUrls(): d_2<*>
    fun getObtatiaTaxiAvailableProgressBarDuration(): d_2<*>
    fun getTicketsUrl(): d_2<*>
    fun getServicePlansUrls(): d_2<*>
    fun getObtatiaUpdateTaxiPositionSeconds(): d_2<*>
    fun getObtatiaTaxiUrls(): d_2<*>
    fun getAmbWithYouUrl(): d_2<*>
    fun getObtatiaOfficialForm(): d_2<*>
    fun getRemoteQueryDelay(): d_2<*>
    fun getSocialMediaUrls(): d_2<SocialMediaUrls>
    fun getTimetableExpireTime(): d_2<*>
}
