package app.usecase

// The app's use case interfaces, under the names UserInputs imports.

/** A use case whose result is a flow. */
typealias FlowUseCase<P, R> = usecase.UseCase<P, R>

/** A suspending use case. */
typealias UseCase<P, R> = usecase.UseCase2<P, R>
