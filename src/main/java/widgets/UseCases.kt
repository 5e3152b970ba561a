package widgets

// Joins the widget (U17) to this revision: the names StopsServiceViewModelImpl imports for the app's use cases.
typealias UseCase<P, R> = usecase.UseCase<P, R>
typealias SuspendUseCase<P, R> = usecase.SuspendUseCase<P, R>
