package perflog

/**
 * Splits a stored item id "<id>_<service slug>" at its last "_" into the id and the service slug;
 * an id without "_" gives null.
 */
fun String.parseItemPair(): Pair<String, String>? {
    val index = lastIndexOf('_')
    if (index < 0) return null
    return substring(0, index) to substring(index + 1)
}
