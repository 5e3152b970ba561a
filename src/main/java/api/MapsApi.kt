package api

import com.ixvolix.network.models.maps.RouteDirectionsData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The directions API at https://maps.googleapis.com/maps/api/ (the "mapsApi" client; its API key is
 * added by ApiKeyInterceptor). Points are "latitude,longitude"; times are seconds since the epoch.
 * A null parameter is left out of the request.
 */
interface MapsApi {

    @GET("directions/json")
    suspend fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("mode") mode: String,
        @Query("alternatives") alternatives: Boolean,
        @Query("departure_time") departureTime: Long?,
        @Query("arrival_time") arrivalTime: Long?,
        @Query("transit_mode") transitMode: String?,
        @Query("transit_routing_preference") transitRoutingPreference: String?,
        @Query("language") language: String?,
    ): RouteDirectionsData
}
