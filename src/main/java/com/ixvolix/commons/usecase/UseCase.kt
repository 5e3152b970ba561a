package com.ixvolix.commons.usecase

// Joins the widget (U17) to this revision: the name GetStopsWithLinesUseCase imports for the app's use case.
typealias UseCase<P, R> = usecase.UseCase<P, R>
