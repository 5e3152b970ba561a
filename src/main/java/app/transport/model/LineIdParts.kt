/*
 * Holds a line identifier split into prefix, integer number and suffix.
 */
package app.transport.model

data class LineIdParts(val prefix: String, val number: Int, val suffix: String)
