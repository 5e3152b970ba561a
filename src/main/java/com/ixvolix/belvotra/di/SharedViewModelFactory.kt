/*
 * Fetches SharedViewModel through Koin's getViewModel, called with the given fragment as its
 * receiver.
 */
package com.ixvolix.belvotra.di

import androidx.fragment.app.Fragment
import com.ixvolix.belvotra.SharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal val SharedViewModelFactory = { fragment: Fragment ->
    fragment.getViewModel<SharedViewModel>()
}
