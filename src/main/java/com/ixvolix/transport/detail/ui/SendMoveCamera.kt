/*
 * Forwards a camera move request into moveCameraChannel for whoever collects it.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.home.ui.MoveCamera

internal suspend fun PublicServiceDetailViewModelImpl.sendMoveCamera(camera: MoveCamera) {
    moveCameraChannel.send(camera)
}
