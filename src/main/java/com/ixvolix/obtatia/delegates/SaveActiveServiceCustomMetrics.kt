package com.ixvolix.obtatia.delegates

/** Records, for the app's metrics, that the user has a taxi service in progress. */
fun interface SaveActiveServiceCustomMetrics {
    suspend operator fun invoke()
}
