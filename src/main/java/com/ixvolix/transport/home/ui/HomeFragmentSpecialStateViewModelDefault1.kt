/*
 * Returns a HomeViewModel from a_2.c, given the owner, null, the state function, the HomeViewModel
 * class and the parameters function, in that order.
 */
package com.ixvolix.transport.home.ui

import lifecycle.d_2

internal class HomeFragmentSpecialStateViewModelDefault1( private val owner: d_2,
    private val state: () -> Any?, private val parameters: () -> Any?) : Function0<HomeViewModel> {
  public override operator fun invoke(): HomeViewModel = org.koin.androidx.viewmodel.ext.android.a_2.c(owner, null, state, HomeViewModel::class,
      parameters)
}
