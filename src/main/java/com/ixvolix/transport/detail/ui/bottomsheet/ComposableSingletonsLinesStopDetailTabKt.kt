/*
 * Keeps one shared composable lambda, built once on first access with a fixed key and tracked =
 * false, around the no-lines error block.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsLinesStopDetailTabKt {
  @JvmField
  var lambda: ComposableLambda = composableLambdaInstance(key = -466923384, tracked = false, block = ComposableSingletonsLinesStopDetailTabKt1.instance)
}
