package app.remoteconfig

import kotlinx.coroutines.flow.Flow

/**
 * Every entry is a Flow of String, including numeric ones such as radius, durations and delays.
 * Consumers do their own parsing.
 */
interface RemoteConfigService {

    fun getObtatiaLocationRadius(): Flow<String>

    fun getObsaLorUrl(): Flow<String>

    fun getContactUrls(): Flow<String>

    fun getLegalUrls(): Flow<String>

    fun getObtatiaTaxiAvailableProgressBarDuration(): Flow<String>

    fun getTicketsUrl(): Flow<String>

    fun getServicePlansUrls(): Flow<String>

    fun getObtatiaUpdateTaxiPositionSeconds(): Flow<String>

    fun getObtatiaTaxiUrls(): Flow<String>

    fun getAmbWithYouUrl(): Flow<String>

    fun getObtatiaOfficialForm(): Flow<String>

    fun getRemoteQueryDelay(): Flow<String>

    fun getSocialMediaUrls(): Flow<String>

    fun getTimetableExpireTime(): Flow<String>
}
