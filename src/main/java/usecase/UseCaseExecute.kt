package usecase

/** Runs the use case with [params], under the name its callers (the taxi stop's view model) use. */
fun <P, R> UseCase<P, R>.execute(params: P): R = invoke(params)
