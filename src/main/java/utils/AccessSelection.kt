package utils

import app.stop.StopAccessUiModel
import com.ixvolix.transport.domain.models.StopAccessModel

/** The stop's accesses as the sheet lists them, the one whose id this is marked selected (none when null). */
fun String?.markSelectedIn(accesses: List<StopAccessModel>): List<StopAccessUiModel> = accesses.map { access ->
    StopAccessUiModel(access.id, access.name, access.latitude, access.longitude, access.type, access.id == this)
}
