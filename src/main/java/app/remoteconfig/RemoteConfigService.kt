package app.remoteconfig

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationRadius
import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaOfficialForm
import kotlinx.coroutines.flow.Flow
import remoteconfig.SocialMediaUrls

/**
 * URL entries are Flows of String; numeric ones (durations, delays, expire time) are Longs, and
 * the radius, official form and social media links come typed.
 */
interface RemoteConfigService {

    fun getObtatiaLocationRadius(): Flow<ObtatiaLocationRadius>

    fun getObsaLorUrl(): Flow<String>

    fun getContactUrls(): Flow<String>

    fun getLegalUrls(): Flow<String>

    fun getObtatiaTaxiAvailableProgressBarDuration(): Flow<Long>

    fun getTicketsUrl(): Flow<String>

    fun getServicePlansUrls(): Flow<String>

    fun getObtatiaUpdateTaxiPositionSeconds(): Flow<Long>

    fun getObtatiaTaxiUrls(): Flow<String>

    fun getAmbWithYouUrl(): Flow<String>

    fun getObtatiaOfficialForm(): Flow<ObtatiaOfficialForm>

    fun getRemoteQueryDelay(): Flow<Long>

    fun getSocialMediaUrls(): Flow<SocialMediaUrls>

    fun getTimetableExpireTime(): Flow<Long>
}
