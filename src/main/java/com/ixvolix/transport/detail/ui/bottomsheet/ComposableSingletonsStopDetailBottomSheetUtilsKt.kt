/*
 * Keeps one shared String-taking composable lambda, built once with a fixed key and tracked =
 * false, around the walking-icon block.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsStopDetailBottomSheetUtilsKt {
  @JvmField
  var lambda: ComposableLambda = composableLambdaInstance(key = 2048563099, tracked = false, block = ComposableSingletonsStopDetailBottomSheetUtilsKt1.instance)
}
