/*
 * Returns a FavoriteUiMapper from nh.a_2.v0(componentCallbacks).b, passing the stored parameters
 * function unchanged, then the class, and null as the last argument.
 */
package com.ixvolix.transport.home.ui

import android.content.ComponentCallbacks
import app.favorites.FavoriteUiMapper

internal class HomeFragmentSpecialInjectDefault4( private val componentCallbacks: ComponentCallbacks,
    private val parameters: () -> Any?) : Function0<FavoriteUiMapper> {
  public override operator fun invoke(): FavoriteUiMapper = nh.a_2.v0(componentCallbacks).b(parameters, FavoriteUiMapper::class, null)
}
