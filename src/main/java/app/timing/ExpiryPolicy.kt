/*
 * Decides how long each kind of loaded data stays valid and how much of that time is left.
 * getExpiry maps a DataType to a fixed lifetime, while getRemainingMillis works only from a
 * LoadedDataInfo's last fetch time and its stored periodicity.
 */
package app.timing

import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object ExpiryPolicy {
    /**
     * All lifetimes are in milliseconds; for example shortTtl is 4 h = 14,400,000 ms and weekTtl
     * is 604,800,000 ms.
     */
    val shortTtl = 4.toDuration(DurationUnit.HOURS).inWholeMilliseconds
    val hourTtl = 1.toDuration(DurationUnit.HOURS).inWholeMilliseconds
    val weekTtl = 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds
    val minuteTtl = 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
    val monthTtl = 30.toDuration(DurationUnit.DAYS).inWholeMilliseconds

    fun getExpiry(type: DataType): Long {
        // The when is used as a value with no else, so each new DataType must be given a lifetime
        // here before it compiles.
        return when (type) {
            DataType.LinesAndStops -> shortTtl
            DataType.StaticGtfs -> weekTtl
            DataType.Alerts -> hourTtl
            DataType.ServicesCatalogue -> weekTtl
            DataType.DynamicGtfs -> minuteTtl
            DataType.ZbeArea -> monthTtl
        }
    }


    fun getRemainingMillis(info: LoadedDataInfo): Long {
        // Data that was never fetched has an expiry of 0, so it is always overdue.
        val fetch = info.lastFetch
        val expiry = if (fetch != null) fetch + info.periodicity else 0L

        val now =  Date().time
        // A negative result means the data is overdue; fetched at 1,000,000 with periodicity
        // 3,600,000 and now at 5,000,000, the result is -400,000.
        return expiry - now
    }
}
