/*
 * Registers with Koin how to build a CurrentLocationUiHelper for a fragment, as a factory, so each
 * injection gets a new helper.
 */
package com.ixvolix.transportcommons.di

import androidx.fragment.app.Fragment
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelperImpl
import app.location2.LocationViewModel
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val transportCommonsModule =
    module {
        // Callers must pass the fragment, then the view model; the permission manager is resolved
        // with that same fragment as its parameter.
        factory<CurrentLocationUiHelper> { (fragment: Fragment, locationViewModel: LocationViewModel) ->
            CurrentLocationUiHelperImpl(
                permissionManager = get { parametersOf(fragment) },
                viewModel = locationViewModel,
                fragment = fragment,
            )
        }
    }
