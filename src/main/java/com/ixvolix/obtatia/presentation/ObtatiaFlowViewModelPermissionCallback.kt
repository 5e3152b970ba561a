/*
 * Acts as the permission callback by launching a coroutine in the model's scope that tries to show
 * the notifications permission rationale.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.utils.PermissionManager
import kotlinx.coroutines.launch

internal class ObtatiaFlowViewModelPermissionCallback(
    private val model: ObtatiaFlowViewModel
) : (PermissionManager) -> Unit {
    override fun invoke(permissionManager: PermissionManager) {
        // The callback itself cannot suspend, so the suspending call needs the model's scope.
        model.coroutineScope.launch {
            model.tryShowNotificationsPermissionRationale()
        }
    }
}
