package app.places

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored place.
 *
 * @property placeId The place id.
 * @property name The display name.
 * @property address The address.
 * @property lat The latitude.
 * @property lng The longitude.
 * @property isLocal Whether the place is marked as local.
 */

@Entity(tableName = "places")
public data class PlaceEntity(
    @PrimaryKey
    @ColumnInfo(name = "place_id")
    public val placeId: String,
    @ColumnInfo(name = "name")
    public val name: String?,
    @ColumnInfo(name = "address")
    public val address: String,
    @ColumnInfo(name = "lat")
    public val lat: Double,
    @ColumnInfo(name = "lng")
    public val lng: Double,
    @ColumnInfo(name = "is_local")
    public val isLocal: Boolean
)
