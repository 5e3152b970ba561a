package usecase

/**
 * A suspending use case: called with its params, it returns its result.
 */
interface UseCase2<in Params, out Result> {
    suspend operator fun invoke(params: Params): Result
}
