/*
 * Calls openExistingObtatiaFlowIfHidden only while the driver is calling.
 */
package com.ixvolix.obtatia.delegates

internal suspend fun ObtatiaEventsHandlerImpl.onDriverCallingResult(
    driverCalling: Boolean,
) {
    if (driverCalling) {
        openExistingObtatiaFlowIfHidden()
    }
}
