/*
 * Empty is a Selection singleton, and matches always returns false for it.
 */
package api.result

object Empty : Selection<Any?>()
