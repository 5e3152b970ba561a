/*
 * Reacts to a permission result by loading the user state and passing it to the ride eligibility
 * handling. It does so only for a new flow whose state has not yet been handled.
 */
package com.ixvolix.obtatia.presentation

import api.result.Result2 as Result
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.utils.PermissionResult
import kotlinx.coroutines.launch

internal class ObtatiaFlowViewModelPermissionResultCallback(private val model: ObtatiaFlowViewModel) : (PermissionResult) -> Unit {

    override fun invoke(result: PermissionResult) {
        // stateHandled keeps eligibility handling to one successful run, and only New navigation
        // triggers it.
        if (!model.stateHandled.value) {
            when (model.navigation) {
                is ObtatiaNavigation.New -> {
                    model.coroutineScope.launch {
                        when (val userResult = model.userStateUseCase.execute(Unit)) {
                            is Result.Ok -> {
                                model.obtatiaEventsHandler.handleRideEligibility(userResult.value)
                                // The flag is set only on Ok, so after a failed lookup a later
                                // result tries again.
                                model.stateHandled.value = true
                            }

                            else -> {}
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
