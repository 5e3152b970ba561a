package com.ixvolix.map.google.wrapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.map2.MapMove

/**
 * 扩展函数：flatMapLatest 的转换步骤，
 * 把收到的事件流整个转发给下游收集器。
 */
internal suspend fun FlowCollector<MapMove>.flatMapLatestTransform(value: Flow<MapMove>) = emitAll(value)
