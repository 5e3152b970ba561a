package datasources

import app.location.SharedServiceLocation
import app.map.markers.SharedServicesQueryParams
import app.geopoint.GeoPointSharedServiceEntity
import app.stations.model.Station
import bounds.DisplayableBounds
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow

/**
 * The shared services (stations, free vehicles, geo points) stored in the local database.
 */
interface SharedServicesDataSource {
    fun getAllStaticDynamicSlugs(): Flow<List<String>>

    fun getAllStaticDynamicServicesBySlugs(
        slugs: List<Slug>,
        displayableCoordinates: DisplayableBounds,
        currentLocation: Location,
    ): Flow<List<Station.DynamicStatic>>

    fun getSharedServicesInRegion(
        boundingBox: DisplayableBounds,
        includedSlugs: List<String>,
        excludedSlugs: ArrayList<String>,
    ): Flow<List<Any>>

    fun getAllGeoPointsSlugs(): Flow<List<String>>

    fun getSharedServiceById(sharedServiceId: String): Flow<Any?>

    fun getAllGeoPointsBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<Slug>,
    ): Flow<List<GeoPointSharedServiceEntity>>

    fun getAllDynamicSlugs(): Flow<List<String>>

    fun getAllDynamicServicesBySlugs(
        displayableCoordinates: DisplayableBounds,
        slugs: List<Slug>,
    ): Flow<List<Station.Dynamic>>

    /**
     * The shared services of the query's slugs inside its region (padded as the stops' query is),
     * as map locations; car and car-pool services are the ones the low-emission zone's rules apply
     * to.
     */
    fun sharedServicesCombiner(
        params: SharedServicesQueryParams,
        carpoolSlugs: List<Slug>,
        carSlugs: List<Slug>,
    ): Flow<List<SharedServiceLocation>>
}
