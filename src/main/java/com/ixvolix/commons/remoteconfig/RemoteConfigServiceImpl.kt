/*
 * Serves Firebase Remote Config values as cold flows, one accessor per key. Construction starts a
 * single fetchAndActivate task that all accessors share. Each flow suspends on that task before
 * reading, so every emitted value is read after the fetch finishes. Each flow emits once and
 * completes, and each new collection reads the value again. A few values are wrapped in value
 * classes or grouped into SocialMediaUrls.
 */
package com.ixvolix.commons.remoteconfig

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaLocationRadius
import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaOfficialForm
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import app.remoteconfig.RemoteConfigService
import remoteconfig.SocialMediaUrls

/**
 * fetchAndActivate runs in the property initializer, so every new instance starts its own fetch.
 */
class RemoteConfigServiceImpl(val remoteConfig: FirebaseRemoteConfig) : RemoteConfigService {

    // Every value is read only after the initial fetch has been activated.
    val fetchResult: Task<Boolean> = remoteConfig.fetchAndActivate()

    /**
     * Once the task has completed, await returns at once, so later collections do not fetch again.
     * If the task failed, await rethrows its exception into the collector.
     */
    override fun getLegalUrls(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("legal_urls"))
    }

    override fun getContactUrls(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("contact_urls"))
    }

    /**
     * A long key with no remote or default value reads as 0.
     */
    override fun getObtatiaTaxiAvailableProgressBarDuration(): Flow<Long> = flow {
        fetchResult.await()
        emit(remoteConfig.getLong("obtatia_taxi_available_progress_bar_duration"))
    }

    override fun getTicketsUrl(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("tickets_url"))
    }

    override fun getServicePlansUrls(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("service_plans_urls"))
    }

    override fun getObtatiaUpdateTaxiPositionSeconds(): Flow<Long> = flow {
        fetchResult.await()
        emit(remoteConfig.getLong("obtatia_update_taxi_position_seconds"))
    }

    /**
     * The stored double is narrowed to Float, so digits beyond Float precision are lost.
     */
    override fun getObtatiaLocationRadius(): Flow<ObtatiaLocationRadius> = flow {
        fetchResult.await()
        emit(ObtatiaLocationRadius(remoteConfig.getDouble("obtatia_location_radius").toFloat()))
    }

    override fun getObsaLorUrl(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("bike_viewer_url"))
    }

    override fun getObtatiaTaxiUrls(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("obtatia_taxi_urls"))
    }

    override fun getAmbWithYouUrl(): Flow<String> = flow {
        fetchResult.await()
        emit(remoteConfig.getString("amb_with_you_url"))
    }

    override fun getObtatiaOfficialForm(): Flow<ObtatiaOfficialForm> = flow {
        fetchResult.await()
        emit(ObtatiaOfficialForm(remoteConfig.getString("obtatia_official_form")))
    }

    override fun getRemoteQueryDelay(): Flow<Long> = flow {
        fetchResult.await()
        emit(remoteConfig.getLong("remote_query_delay"))
    }

    override fun getSocialMediaUrls(): Flow<SocialMediaUrls> = flow {
        fetchResult.await()
        // One key per network, the keys the remote config defaults set.
        emit(
            SocialMediaUrls(
                facebookUrl = remoteConfig.getString("facebook_url"),
                twitterUrl = remoteConfig.getString("twitter_url"),
                instagramUrl = remoteConfig.getString("instagram_url"),
                youtubeUrl = remoteConfig.getString("youtube_url")
            )
        )
    }

    override fun getTimetableExpireTime(): Flow<Long> = flow {
        fetchResult.await()
        emit(remoteConfig.getLong("timetable_expire_time"))
    }
}
