package api.result

/**
 * Either Ok or Err. Nothing on the unused side lets each fit any Result2 through covariance.
 */
sealed class Result2<out V, out E> {
    data class Ok<out V>(val value: V) : Result2<V, Nothing>()

    data class Err<out E>(val error: E) : Result2<Nothing, E>()

    /** Transforms the Ok value; an Err passes through unchanged. */
    inline fun <R> map(transform: (V) -> R): Result2<R, E> = when (this) {
        is Ok -> Ok(transform(value))
        is Err -> this
    }

    /** Chains a call that can itself fail; an Err passes through unchanged. */
    inline fun <R> flatMap(transform: (V) -> Result2<R, @UnsafeVariance E>): Result2<R, E> = when (this) {
        is Ok -> transform(value)
        is Err -> this
    }

    /** Runs action on the Ok value and returns this result. */
    inline fun onSuccess(action: (V) -> Unit): Result2<V, E> {
        if (this is Ok) action(value)
        return this
    }

    /** Runs action on the Err value and returns this result. */
    inline fun onError(action: (E) -> Unit): Result2<V, E> {
        if (this is Err) action(error)
        return this
    }
}
