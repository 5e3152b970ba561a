/*
 * Keeps one shared composable lambda, built once on first access with a fixed key and tracked =
 * false, around the elevator icon block.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsAccessStopDetailTabKt {
  @JvmField
  var lambda: ComposableLambda = composableLambdaInstance(key = -1549452979, tracked = false, block = ComposableSingletonsAccessStopDetailTabKt1.instance)
}
