/*
 * Converts each remote-config stream from RemoteConfigService into the matching
 * RemoteConfigDataSource model by mapping every emitted value. The methods are independent of each
 * other: no state is shared and no call order is needed. Mapping is lazy, so nothing runs until a
 * collector subscribes, and each service emission yields one new model.
 */
package com.ixvolix.commons.remoteconfig

import com.ixvolix.commons.remoteconfig.search.SearchDelay
import com.ixvolix.commons.remoteconfig.timetable.TimetableExpireTime
import com.ixvolix.commons.remoteconfig.tickets.BuyTicketsUrls
import datasource.RemoteConfigDataSource
import datasource.SocialMediaUrls
import contact.ContactUrls
import legal.LegalUrls
import tickets.TicketsUrl
import serviceplans.ServicePlansUrls
import service.RemoteConfigService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RemoteConfigDataSourceImpl(
    private val remoteConfigService: RemoteConfigService
) : RemoteConfigDataSource {

    /**
     * The value v is passed through unchanged as the search delay.
     */
    override fun getRemoteQueryDelay(): Flow<SearchDelay> = remoteConfigService.getRemoteQueryDelay()
        .map {
            SearchDelay(
                delay = it.v
            )
        }

    override fun getSocialMediaUrls(): Flow<SocialMediaUrls> = remoteConfigService.getSocialMediaUrls()
        .map {
            // Fields a to d map positionally to YouTube, Facebook, Twitter and Instagram, so
            // reordering them would send users to the wrong network.
            SocialMediaUrls(
                youtubeUrl = it.a,
                facebookUrl = it.b,
                twitterUrl = it.c,
                instagramUrl = it.d
            )
        }

    override fun getContactUrls(): Flow<ContactUrls> = remoteConfigService.getContactUrls()
        .map {
            ContactUrls(
                organizerUrl = it.a,
                customerServiceUrl = it.b,
                supportUrl = it.c,
                lostItemsUrl = it.d
            )
        }

    override fun getLegalUrls(): Flow<LegalUrls> = remoteConfigService.getLegalUrls()
        .map {
            LegalUrls(
                termsAndConditionsUrl = it.a
            )
        }

    override fun getTicketsUrl(): Flow<TicketsUrl> = remoteConfigService.getTicketsUrl()
        .map {
            // The source is nested: it.a carries both buy-ticket URLs (a is the default, b is
            // multimodal), while it.b becomes the tutorial.
            TicketsUrl(
                buyTicketsUrls = BuyTicketsUrls(
                    defaultUrl = it.a.a,
                    multimodalUrl = it.a.b
                ),
                ticketsTutorial = it.b
            )
        }

    override fun getServicePlansUrls(): Flow<ServicePlansUrls> = remoteConfigService.getServicePlansUrls()
        .map {
            ServicePlansUrls(
                serviceTypesImageUrls = it.a
            )
        }

    /**
     * This has the same shape as getRemoteQueryDelay but reads a separate service stream.
     */
    override fun getTimetableExpireTime(): Flow<TimetableExpireTime> = remoteConfigService.getTimetableExpireTime()
        .map {
            TimetableExpireTime(
                delay = it.v
            )
        }
}
