package api.result

/**
 * Keeps an Ok as it is and transforms the error of an Err.
 */
inline fun <V, E, F> Result2<V, E>.mapError(transform: (E) -> F): Result2<V, F> = when (this) {
    is Result2.Ok -> this
    is Result2.Err -> Result2.Err(transform(error))
}
