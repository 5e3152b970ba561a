/*
 * Three ranked performance levels; declaration order sets their ordinal and comparison order.
 */
package com.ixvolix.commons.utils

enum class PerformanceCategory {
    VeryLow,
    Low,
    NotLow
}
