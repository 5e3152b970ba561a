package usecase

/**
 * A use case whose call suspends: called with its params, it returns its result.
 */
interface SuspendUseCase<in Params, out Result> {
    suspend operator fun invoke(params: Params): Result
}
