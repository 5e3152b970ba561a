package coroutines

/** The dispatchers a view model's scope runs on. */
typealias CoroutinesParams = app.dispatchers.FrontCoroutinesParams
