package app.lines

// Corresponds to the 'line_services' table in the schema
data class LineServiceEntity(
    val id: Int,
    val lineId: String,
    val tripIds: List<String>,
    val stopIds: List<String>,
    val tripHeadsign: String,
    val directionId: Int,
    val servicesInfoIds: List<String>,
    val shapeId: String
)
