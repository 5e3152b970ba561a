/*
 * Gives, without input, a StateFlow whose current value is the taxi-available progress bar
 * duration.
 */
package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaTaxiAvailableProgressBarDuration
import usecase.UseCase
import kotlinx.coroutines.flow.StateFlow

internal interface ProgressBarDurationProvider :
    UseCase<Unit, StateFlow<ObtatiaTaxiAvailableProgressBarDuration>>
