/*
 * Error categories for display: no internet, or a generic failure.
 */
package com.ixvolix.core.result

enum class UiApiError {
    NoInternet,
    Generic
}
