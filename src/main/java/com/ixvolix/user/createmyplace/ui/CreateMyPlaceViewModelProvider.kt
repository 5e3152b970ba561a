/*
 * Acts as a factory lambda that, on each invocation, resolves a CreateMyPlaceViewModel through
 * Koin's getStateViewModel on the owner, with no qualifier, the Bundle-supplying state lambda and
 * optional parameters.
 */
package com.ixvolix.user.createmyplace.ui

import android.os.Bundle
import lifecycle.d_2
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition

class CreateMyPlaceViewModelProvider(
        private val owner: d_2,
        private val state: () -> Bundle,
        private val parameters: ParametersDefinition?
    ) : () -> CreateMyPlaceViewModel {
    override fun invoke(): CreateMyPlaceViewModel {
        return owner.getStateViewModel(null, state, CreateMyPlaceViewModel::class, parameters)
    }
}
