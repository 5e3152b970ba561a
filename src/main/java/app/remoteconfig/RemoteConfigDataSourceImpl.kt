/*
 * Adapts RemoteConfigService to RemoteConfigDataSource by delegating each getter to the service
 * method of the same name. Nothing is cached or combined here. Each call returns a new flow that
 * collects the service's flow only when it is itself collected, so emissions and errors come
 * straight from the service.
 */
package app.remoteconfig

import com.ixvolix.commons.remoteconfig.timetable.TimetableExpireTime
import kotlinx.coroutines.flow.map
import remoteconfig.RemoteConfigDataSource

/**
 * Every method but the timetable expire time forwards the service's flow unchanged, because
 * map { it } applies no transformation; the expire time is wrapped in the TimetableExpireTime that
 * its readers cast to.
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

    /**
     * The duration arrives as a Long, and the identity map keeps that element type for callers.
     */
    override fun getObtatiaTaxiAvailableProgressBarDuration() =
        remoteConfigService
            .getObtatiaTaxiAvailableProgressBarDuration()
            .map { it }

    override fun getTicketsUrl() =
        remoteConfigService.getTicketsUrl().map { it }

    override fun getServicePlansUrls() =
        remoteConfigService.getServicePlansUrls().map { it }

    /**
     * The value comes in as a Long number of seconds exactly as the service emits it, with no
     * conversion or bounds check.
     */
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

    /**
     * Each Long the service emits becomes one TimetableExpireTime, so an emitted 3600 yields
     * TimetableExpireTime(3600).
     */
    override fun getTimetableExpireTime() =
        remoteConfigService.getTimetableExpireTime().map { TimetableExpireTime(it) }
}
