/*
 * Keeps the shared lambda that wraps the wheelchair icon block from
 * ComposableSingletonsStopDetailBottomSheetKt1.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsStopDetailBottomSheetKt {
  /**
   * It is built once on first access, with a fixed key and tracked = false.
   */
  @JvmField
  var lambda: ComposableLambda = composableLambdaInstance(key = 178323776, tracked = false, block = ComposableSingletonsStopDetailBottomSheetKt1.instance)

  init {
    composableLambdaInstance(key = 785337628, tracked = false, block = ComposableSingletonsStopDetailBottomSheetKt2.instance)
  }
}
