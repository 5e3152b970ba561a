package api

import com.ixvolix.network.obtatia.ObtatiaIncidenceData
import com.ixvolix.network.obtatia.ObtatiaLocationData
import com.ixvolix.network.obtatia.ObtatiaLocationSuggestionData
import com.ixvolix.network.obtatia.ObtatiaRideData
import com.ixvolix.network.obtatia.ObtatiaRideStatusData
import com.ixvolix.network.obtatia.ObtatiaSendIncidenceRequest
import com.ixvolix.network.obtatia.ObtatiaStartRideData
import com.ixvolix.network.obtatia.ObtatiaStartRideRequest
import com.ixvolix.network.obtatia.ObtatiaUserStateData
import com.ixvolix.network.obtatia.TaxiPositionData
import com.ixvolix.network.obtatia.UpdateStatusRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The taxi-on-demand API. Paths are relative to the configured taxi base URL; every call carries
 * the user's bearer token (UserAuthInterceptor, TokenAuthenticator).
 */
interface ObtatiaApi {

    /** The user's registration, blocking and accepted conditions, and the ride in progress if any. */
    @GET("user")
    suspend fun getUserState(): ObtatiaUserStateData

    @POST("user")
    suspend fun registerUser()

    /** Accepts the current conditions of use. */
    @POST("user/conditions")
    suspend fun acceptConditions()

    /** Pickup addresses matching a text. */
    @GET("locations/suggestions")
    suspend fun searchLocationSuggestions(
        @Query("text") text: String,
        @Query("language") language: String,
        @Query("country") country: String,
    ): List<ObtatiaLocationSuggestionData>

    /** The pickup point the service assigns to a position. */
    @GET("locations")
    suspend fun getLocation(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
    ): ObtatiaLocationData

    /** Requests a taxi. 404: the user must register first; 409: a body with an error code. */
    @POST("rides")
    suspend fun startRide(@Body request: ObtatiaStartRideRequest): ObtatiaStartRideData

    @GET("rides/{rideId}")
    suspend fun getRide(@Path("rideId") rideId: Int): ObtatiaRideData

    /** Accepts, declines or cancels a ride; a cancel answers the cancellation counts. */
    @PUT("rides/{rideId}/status")
    suspend fun updateRideStatus(
        @Path("rideId") rideId: Int,
        @Body request: UpdateStatusRequest,
    ): ObtatiaRideStatusData

    /** The assigned taxi's position and expected pickup. */
    @GET("rides/{rideId}/position")
    suspend fun getTaxiPosition(@Path("rideId") rideId: Int): TaxiPositionData

    /** The incidence types a user can report. */
    @GET("incidences")
    suspend fun getIncidences(): List<ObtatiaIncidenceData>

    @POST("incidences")
    suspend fun sendIncidence(@Body request: ObtatiaSendIncidenceRequest)
}
