package app.coroutines3

/** The application's coroutine scope: work launched in it outlives the screen that started it. */
typealias AppScope = kotlinx.coroutines.CoroutineScope
