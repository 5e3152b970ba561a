/*
 * Either no penalty, or a penalty with the user's cancellations and the allowed maximum.
 */
package app.talnorix

sealed class CancelPenaltyState {

    object NoPenalty : CancelPenaltyState()

    data class Penalty(val userCancellations: Int, val maxCancellations: Int) : CancelPenaltyState()
}
