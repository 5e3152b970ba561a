package incidence

/** The incidence report's argument: the ride whose incidence is reported. */
interface PicmiIncidenceIdHolder {
    val obtatiaId: Int
}
