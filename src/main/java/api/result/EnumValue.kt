/*
 * Wraps an enum constant as an ApiError for any type parameter T.
 */
package api.result

class EnumValue<T>(val value: Enum<*>) : ApiError<T>()
