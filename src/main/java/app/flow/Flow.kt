package app.flow

/** kotlinx's Flow, under the name UserInputs imports. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
