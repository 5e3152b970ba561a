package lines

import app.transport.model.LineBasicInfo

object LineIconMapper {
    /**
     * Orders lines by their id.
     */
    val forId: Comparator<LineBasicInfo> = compareBy { it.id }
}
