package com.ixvolix.core.usecase

// Joins the widget (U17) to this revision: the names the widget's use cases import for the app's use cases.
typealias UseCase<P, R> = usecase.UseCase<P, R>
typealias UseCase2<P, R> = usecase.SuspendUseCase<P, R>
