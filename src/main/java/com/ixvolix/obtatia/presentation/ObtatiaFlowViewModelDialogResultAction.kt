/*
 * Handles a dialog result by forwarding it to the events handler. A notifications permission
 * request is launched first when the dialog asked for one.
 */
package com.ixvolix.obtatia.presentation

internal class ObtatiaFlowViewModelDialogResultAction(
    private val result: ObtatiaFlowDialogResult,
    private val model: ObtatiaFlowViewModel
) : () -> Unit {
    override fun invoke() {
        if (result is ObtatiaFlowDialogResult.RequestNotificationsPermission) {
            model.permissionManager.launchPermissionRequest()
        }
        // Every result reaches the handler, including RequestNotificationsPermission after its
        // request starts.
        model.obtatiaEventsHandler.handleDialogResult(result)
    }
}
