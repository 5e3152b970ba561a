/*
 * Error categories that ApiErrorHandling.run and its retrying variant return.
 */
package com.ixvolix.core.result

enum class GenericApiError {
    NoInternet,
    Network,
    Server,
    Unknown
}
