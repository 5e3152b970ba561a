package app.remoteconfig

import kotlinx.coroutines.flow.map
import remoteconfig.RemoteConfigDataSource

/**
 * Every method forwards the service's flow unchanged, because map { it } applies no
 * transformation. No parsing or defaults happen here, so numeric entries such as the radius,
 * durations, delays and expire time reach callers as raw strings.
 */
class RemoteConfigDataSourceImpl(
    private val remoteConfigService: RemoteConfigService,
) : RemoteConfigDataSource {

    override fun getObtatiaLocationRadius() =
        remoteConfigService.getObtatiaLocationRadius().map { it }

    override fun getObsaLorUrl() =
        remoteConfigService.getObsaLorUrl().map { it }

    override fun getContactUrls() =
        remoteConfigService.getContactUrls().map { it }

    override fun getLegalUrls() =
        remoteConfigService.getLegalUrls().map { it }

    override fun getObtatiaTaxiAvailableProgressBarDuration() =
        remoteConfigService
            .getObtatiaTaxiAvailableProgressBarDuration()
            .map { it }

    override fun getTicketsUrl() =
        remoteConfigService.getTicketsUrl().map { it }

    override fun getServicePlansUrls() =
        remoteConfigService.getServicePlansUrls().map { it }

    override fun getObtatiaUpdateTaxiPositionSeconds() =
        remoteConfigService.getObtatiaUpdateTaxiPositionSeconds().map { it }

    override fun getObtatiaTaxiUrls() =
        remoteConfigService.getObtatiaTaxiUrls().map { it }

    override fun getAmbWithYouUrl() =
        remoteConfigService.getAmbWithYouUrl().map { it }

    override fun getObtatiaOfficialForm() =
        remoteConfigService.getObtatiaOfficialForm().map { it }

    override fun getRemoteQueryDelay() =
        remoteConfigService.getRemoteQueryDelay().map { it }

    override fun getSocialMediaUrls() =
        remoteConfigService.getSocialMediaUrls().map { it }

    override fun getTimetableExpireTime() =
        remoteConfigService.getTimetableExpireTime().map { it }
}
