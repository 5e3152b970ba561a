/*
 * Supplies lazy-list item content made only of a Spacer whose modifier is Modifier.l(8.dp), so the
 * item takes up space but draws nothing itself.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsTimetableStopDetailTabKt1 {
  @JvmField
  val instance: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.l(8.dp))
  }
}
