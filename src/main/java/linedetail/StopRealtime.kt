package linedetail

import com.ixvolix.core.utils.TextWrapper

/**
 * What the selected stop of the line's route shows under its name.
 */
sealed class StopRealtime {
    /** Its real times are being asked. */
    object None : StopRealtime()

    /** No time to show: its other lines and the link to the stop. */
    object NoRealtime : StopRealtime()

    /** Its next two times. */
    data class Realtime(val firstText: TextWrapper?, val secondText: TextWrapper?) : StopRealtime()

    /** The trip ends at the stop. */
    object EndOfLine : StopRealtime()
}
