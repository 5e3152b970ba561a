package usecase

/**
 * A use case: called with its params, it returns its result (often a Flow the caller collects).
 */
interface UseCase<in Params, out Result> {
    operator fun invoke(params: Params): Result
}
