package com.ixvolix.commons.ui

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Koin view model kept by the back stack entry of the navigation graph [navGraphId], so every screen of
 * that graph gets the same instance while the graph is on the back stack (koin-androidx-navigation's
 * koinNavGraphViewModel, which is not served here).
 */
inline fun <reified T : ViewModel> Fragment.myNavGraphViewModel(@IdRes navGraphId: Int): Lazy<T> =
    viewModel(ownerProducer = { findNavController().getBackStackEntry(navGraphId) })
