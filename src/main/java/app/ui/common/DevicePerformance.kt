/*
 * Computes two flags once, at construction, from a PerformanceCategory; a category that is neither
 * VeryLow nor NotLow leaves both false.
 */
package app.ui.common

import com.ixvolix.commons.utils.PerformanceCategory

/** Wrapper around a device's [PerformanceCategory]. */
data class DevicePerformance(private val performance: PerformanceCategory) {
    val isVeryLow: Boolean = performance == PerformanceCategory.VeryLow

    val isNotLow: Boolean = performance == PerformanceCategory.NotLow
}
