/*
 * Absent is a Selection singleton, and matches always returns false for it.
 */
package api.result

object Absent : Selection<Any?>()
