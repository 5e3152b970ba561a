/*
 * Returns a Tracker from nh.a_2.v0(componentCallbacks).b, given the Tracker class and null in both
 * other argument slots.
 */
package com.ixvolix.transport.home.ui

import android.content.ComponentCallbacks
import tracking.Tracker

internal class HomeFragmentSpecialInjectDefault3( private val componentCallbacks: ComponentCallbacks) : Function0<Tracker> {
  public override operator fun invoke(): Tracker = nh.a_2.v0(componentCallbacks).b(null, Tracker::class, null)
}
