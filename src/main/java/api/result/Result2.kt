package api.result

/**
 * Either Ok or Err. Nothing on the unused side lets each fit any Result2 through covariance.
 */
sealed class Result2<out V, out E> {
    data class Ok<out V>(val value: V) : Result2<V, Nothing>()

    data class Err<out E>(val error: E) : Result2<Nothing, E>()
}
