/*
 * Supplies camera move commands through a channel, where each element reaches a single receiver.
 */
package app.home.map

import com.ixvolix.transport.home.ui.MoveCamera
import kotlinx.coroutines.channels.ReceiveChannel

interface CameraEventSource {
    val moveCameraEvents: ReceiveChannel<MoveCamera>
}
