package app.result

/** The app's result type, under the name UserInputs imports. */
typealias Result<V, E> = api.result.Result2<V, E>
