package api

import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.ShapeApiData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.network.models.AutocompletePlaceData
import com.ixvolix.network.models.BusRealTimesData
import com.ixvolix.network.models.CoordinatesPlaceData
import com.ixvolix.network.models.PlaceData
import com.ixvolix.network.models.RealTimesData
import com.ixvolix.network.models.TimetableData
import com.ixvolix.network.models.calendar.CalendarData
import com.ixvolix.network.models.maps.GeoServicesData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The transit data API. Paths are relative to the base URL https://api.transit.example/v2/
 * (apiModule's default Retrofit). A service slug names one operator's network ("metro", "bus"...).
 */
interface Api {

    /** The catalogue of transport services and their operators. */
    @GET("services")
    suspend fun getServicesCatalog(): TransportServiceData

    /** Lines and stops of every service, keyed by service slug. */
    @GET("routes-and-stops")
    suspend fun getRoutesAndStops(): Map<String, RoutesAndStopsData>

    /** Lines and stops changed (active) or removed (deleted) since a time ("yyyyMMddHHmm"), keyed by service slug. */
    @GET("routes-and-stops/{since}/updates")
    suspend fun getRoutesAndStopsUpdates(@Path("since") since: String): Map<String, RoutesAndStopsUpdateData>

    /** Current alerts, keyed by alert slug. */
    @GET("alerts")
    suspend fun getAlerts(): Map<String, AlertData>

    /** The geographic features of one area (for example the low-emission zone "zbe"). */
    @GET("geo-services/{slug}")
    suspend fun getGeoServices(@Path("slug") slug: String): GeoServicesData

    /** The service calendars of the given lines (comma-separated route ids) of one service. */
    @GET("services/{slug}/calendars")
    suspend fun getCalendars(
        @Path("slug") slug: String,
        @Query("route_ids") routeIds: String,
    ): List<CalendarData>

    /** The theoretical timetables of every line at one stop of one service. */
    @GET("services/{slug}/stops/{stopId}/timetables")
    suspend fun getTimetables(
        @Path("slug") slug: String,
        @Path("stopId") stopId: String,
    ): List<TimetableData>

    /** The points of one line shape of one service. */
    @GET("services/{slug}/shapes/{shapeId}")
    suspend fun getShape(
        @Path("slug") slug: String,
        @Path("shapeId") shapeId: String,
    ): List<ShapeApiData>

    /** Real-time arrivals of one line at one stop. */
    @GET("realtime/stops/{stopId}/routes/{lineId}")
    suspend fun getRealTimes(
        @Path("stopId") stopId: String,
        @Path("lineId") lineId: String,
    ): List<RealTimesData>

    /** Real-time arrivals of every bus line at one bus stop. */
    @GET("realtime/bus/stops/{stopId}")
    suspend fun getBusRealTimes(@Path("stopId") stopId: String): BusRealTimesData

    /** Addresses near a point. */
    @GET("places/nearby")
    suspend fun nearbyPlaces(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("region") region: String,
    ): CoordinatesPlaceData

    /** Place suggestions for a text, biased towards a point when one is given (null leaves it out). */
    @GET("places/autocomplete")
    suspend fun autocomplete(
        @Query("input") query: String,
        @Query("region") region: String,
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
    ): List<AutocompletePlaceData>

    /** The details of one place. */
    @GET("places/{placeId}")
    suspend fun placeDetails(
        @Path("placeId") placeId: String,
        @Query("region") region: String,
    ): PlaceData
}
