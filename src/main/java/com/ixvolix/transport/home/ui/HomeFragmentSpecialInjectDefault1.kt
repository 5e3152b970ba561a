/*
 * Returns a FavoritesView from nh.a_2.v0(componentCallbacks).b, given the FavoritesView class and
 * null for both other arguments.
 */
package com.ixvolix.transport.home.ui

import android.content.ComponentCallbacks
import app.favorites.FavoritesView

internal class HomeFragmentSpecialInjectDefault1( private val componentCallbacks: ComponentCallbacks) : Function0<FavoritesView> {
  public override operator fun invoke(): FavoritesView = nh.a_2.v0(componentCallbacks).b(null, FavoritesView::class, null)
}
