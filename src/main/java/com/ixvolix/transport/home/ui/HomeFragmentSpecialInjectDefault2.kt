/*
 * Returns a CurrentLocationUiHelper from nh.a_2.v0(componentCallbacks).b, passing the stored
 * parameters function first, then the class, with null last.
 */
package com.ixvolix.transport.home.ui

import android.content.ComponentCallbacks
import location.CurrentLocationUiHelper

internal class HomeFragmentSpecialInjectDefault2( private val componentCallbacks: ComponentCallbacks,
    private val parameters: () -> Any?) : Function0<CurrentLocationUiHelper> {
  public override operator fun invoke(): CurrentLocationUiHelper = nh.a_2.v0(componentCallbacks).b(parameters, CurrentLocationUiHelper::class,
      null)
}
