package com.ixvolix.commons.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** A search field's text as the query to search: trimmed, each change once. */
fun Flow<String>.toSearchQuery(): Flow<String> = map { it.trim() }.distinctUntilChanged()

/** [debounce] with the latest delay (milliseconds) that [delays] gave; none yet waits 0. */
@OptIn(kotlinx.coroutines.FlowPreview::class)
fun <T> Flow<T>.debounceDynamic(delays: Flow<Long>): Flow<T> = channelFlow {
    var delayMillis = 0L
    launch { delays.collect { delayMillis = it } }
    this@debounceDynamic.debounce { delayMillis }.collect { send(it) }
}
