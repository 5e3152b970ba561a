package api

import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.models.DynamicSharedServiceInfo
import com.ixvolix.network.models.DynamicStaticSharedServiceInfo
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The shared-services (bikes, scooters, cars...) API. Paths are relative to the base URL
 * https://api.transit.example/v2/sharing/; the feeds under gbfs/{slug}/ follow GBFS.
 */
interface SharedServicesApi {

    /** The stations of one operator (GBFS station_information). */
    @GET("gbfs/{slug}/station_information")
    suspend fun getGbfsSharedServiceInformation(@Path("slug") slug: String): GbfsSharedServiceInformation

    /** The geo points (taxi stops, charging stations, park and ride...) at an operator's own link. */
    @GET
    suspend fun getGeoPoints(@Url url: String): List<GeoPointData>

    /** The free-floating vehicles of one operator (GBFS free_bike_status). */
    @GET("gbfs/{id}/free_bike_status")
    suspend fun getDynamicInfo(@Path("id") id: String): DynamicSharedServiceInfo

    /** The available vehicles and docks at each station of one operator (GBFS station_status). */
    @GET("gbfs/{id}/station_status")
    suspend fun getDynamicStaticServerInfo(@Path("id") id: String): DynamicStaticSharedServiceInfo
}
