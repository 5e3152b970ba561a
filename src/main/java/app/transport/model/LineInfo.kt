package app.transport.model

/**
 * A line as shown in lists: every implementation exposes the line's short name.
 */
interface LineInfo {
    val shortName: String
}
