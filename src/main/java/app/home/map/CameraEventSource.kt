package app.home.map

import com.ixvolix.transport.home.ui.MoveCamera

/**
 * Supplies camera move requests, one MoveCamera value per event.
 */
interface CameraEventSource {
    val moveCameraEvents: ym.c_2<MoveCamera>
}
