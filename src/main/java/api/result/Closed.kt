/*
 * Closed is a singleton ApiError, typed to Any, with no data.
 */
package api.result

object Closed : ApiError<Any>()
