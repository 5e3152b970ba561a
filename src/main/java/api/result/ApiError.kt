package api.result

/**
 * Error side of a Result2 for calls whose failures a caller tells apart: the shared singletons
 * (Pending, Closed, Missing, Unknown) or an EnumValue carrying the caller's own error enum.
 * T is contravariant, so the payload-free singletons (ApiError<Any>) fit any ApiError<T>.
 */
sealed class ApiError<in T>
