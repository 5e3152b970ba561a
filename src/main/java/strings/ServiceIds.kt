package strings

/**
 * A server id made unique across services by suffixing the service slug: "12" with "bus" is
 * "12_bus".
 */
fun String.normalizeService(slug: String): String = "${this}_$slug"
