/*
 * Converts column values to and from text. Enum columns hold the constant's name, and list columns
 * hold a JSON array of strings or of serializable models. Writers map null to null. Readers of
 * list columns map both null and an empty string to an empty list, so a stored null list comes
 * back empty. Readers of required enum columns reject null with IllegalArgumentException.
 * LineConverters reuses the same list and line type readers.
 */
package converters

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.transport.domain.models.LineScheduleModel
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.models.StopType
import com.ixvolix.transport.domain.models.TransportStopType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Type converters of the Room tables. Enums are stored by name and lists as JSON arrays; a null
 * value is stored as NULL and a NULL column reads back as an empty list.
 */
class StopConverters {

    /**
     * Null stays null; an empty list is written as [] and reads back through toConnections as an
     * empty list too.
     */
    fun listToString(list: List<String>?): String? =
        list?.let { Json.encodeToString(ListSerializer(String.serializer()), it) }

    fun stringToList(value: String?): List<String> = toConnections(value)

    fun encodeList(list: List<String>?): String? = listToString(list)

    fun decodeList(value: String?): List<String> = stringToList(value)

    fun fromList(list: List<String>?): String? = listToString(list)

    fun enumToString(value: Enum<*>?): String? = value?.name

    fun transportLineTypeToString(type: TransportLineType?): String? = type?.name

    fun stringToLineType(value: String?): TransportLineType = LineConverters.toTransportLineType(value)

    fun fromAddressIcon(icon: AddressIcon?): String? = icon?.name

    /**
     * Unknown names make valueOf throw IllegalArgumentException; unlike the other enum readers,
     * null reads back as null.
     */
    fun toAddressIcon(value: String?): AddressIcon? = value?.let { AddressIcon.valueOf(it) }

    companion object {
        @JvmStatic
        fun toTransportStopType(value: String?): TransportStopType =
            TransportStopType.valueOf(requireNotNull(value) { "transport_type is NULL" })

        @JvmStatic
        fun toStopType(value: String?): StopType =
            StopType.valueOf(requireNotNull(value) { "stop_type is NULL" })

        @JvmStatic
        fun toConnections(value: String?): List<String> =
            if (value.isNullOrEmpty()) emptyList() else Json.decodeFromString(ListSerializer(String.serializer()), value)

        @JvmStatic
        fun toAccesses(value: String?): List<StopAccessModel> =
            if (value.isNullOrEmpty()) emptyList() else Json.decodeFromString(ListSerializer(StopAccessModel.serializer()), value)

        @JvmStatic
        fun toLineSchedules(value: String?): List<LineScheduleModel> =
            if (value.isNullOrEmpty()) emptyList() else Json.decodeFromString(ListSerializer(LineScheduleModel.serializer()), value)
    }
}

/**
 * Read side of the `lines` columns that need converting.
 */
object LineConverters {
    @JvmStatic
    fun toTransportLineType(value: String?): TransportLineType =
        TransportLineType.valueOf(requireNotNull(value) { "transport_type is NULL" })

    @JvmStatic
    fun toSortedStops(value: String?): List<String> = StopConverters.toConnections(value)
}
