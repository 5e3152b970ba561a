/*
 * Keeps one shared composable lambda for lazy-list items, built once with a fixed key and tracked
 * = false, around the timetable spacer block.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsTimetableStopDetailTabKt {
  @JvmField
  var lambda: ComposableLambda = composableLambdaInstance(key = -579131949, tracked = false, block = ComposableSingletonsTimetableStopDetailTabKt1.instance)
}
