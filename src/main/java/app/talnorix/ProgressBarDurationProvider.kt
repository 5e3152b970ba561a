package app.talnorix

import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaTaxiAvailableProgressBarDuration
import usecase.UseCase
import zm.t_2

/**
 * Not suspending: it returns the progress bar duration wrapped in t_2.
 */
internal interface ProgressBarDurationProvider :
    UseCase<Unit, t_2<ObtatiaTaxiAvailableProgressBarDuration>>
