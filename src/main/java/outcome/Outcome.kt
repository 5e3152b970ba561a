package outcome

import api.result.Result2

/** The answer of a use case of the taxi flow's screen: its data, or the error that stopped it. */
sealed class Outcome<out T, out E> {
    data class Success<out T>(val data: T) : Outcome<T, Nothing>()

    data class Failure<out E>(val error: E) : Outcome<Nothing, E>()
}

fun <T, E> Result2<T, E>.toOutcome(): Outcome<T, E> = when (this) {
    is Result2.Ok -> Outcome.Success(value)
    is Result2.Err -> Outcome.Failure(error)
}
