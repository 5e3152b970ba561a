/*
 * Pending is a singleton ApiError, typed to Any, with no data.
 */
package api.result

object Pending : ApiError<Any>()
