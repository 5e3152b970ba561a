/*
 * Turns failures from network calls into error results, so callers handle them as values instead
 * of catching them. toApiResult maps an exception that was already caught to an ApiError variant.
 * run executes a suspend block and maps any failure to GenericApiError. runSuspend and safeApiCall
 * simply delegate to run, and runWithRetries calls run repeatedly. Cancellation is rethrown in
 * both mappings, and connectivity failures are returned without being logged.
 */
package com.ixvolix.core.result

import android.accounts.NetworkErrorException
import api.result.ApiError
import api.result.Closed
import api.result.Missing
import api.result.Pending
import api.result.Result2
import api.result.Unknown
import java.util.concurrent.CancellationException
import timber.log.Timber

object ApiErrorHandling {

    @JvmStatic
    fun toApiResult(exception: Exception): Result2.Err<ApiError<Any>> {
        return when (exception) {
            is CancellationException -> throw exception
            is NoConnectivityException -> Result2.Err(Pending)
            is NetworkErrorException -> Result2.Err(Closed)

            is ClassCastException -> {
                Timber.tag("ApiError")
                Timber.e(exception)
                Result2.Err(Missing)
            }

            else -> {
                Timber.tag("ApiError")
                Timber.e(exception)
                Result2.Err(Unknown)
            }
        }
    }

    suspend fun <T> run(block: suspend () -> T): Result2<T, GenericApiError> = try {
        Result2.Ok(block())
    } catch (e: Throwable) {
        // Cancellation is rethrown before mapping so that cancelling the calling coroutine still
        // propagates instead of becoming an error result.
        if (e is CancellationException) {
            throw e
        }
        when (e) {
            is NoConnectivityException -> Result2.Err(GenericApiError.NoInternet)
            is NetworkErrorException -> Result2.Err(GenericApiError.Network)

            else -> {
                Timber.tag("ApiError")
                Timber.e(e)
                Result2.Err(GenericApiError.Unknown)
            }
        }
    }

    /** One call, no retries: the same mapping as run. */
    suspend fun <T> runSuspend(block: suspend () -> T): Result2<T, GenericApiError> = run(block)

    /** One call, no retries: the same mapping as run. */
    suspend fun <T> safeApiCall(block: suspend () -> T): Result2<T, GenericApiError> = run(block)

    suspend fun <T> runWithRetries(
        times: Int,
        block: suspend () -> T
    ): Result2<T, GenericApiError> {
        var result = run(block)
        var attempts = 0

        // times counts extra attempts: with times = 2 the block runs at most 3 times. A NoInternet
        // result stops the loop at once, and the last result is returned either way.
        while (attempts < times && isRetryable(result)) {
            attempts++
            result = run(block)
        }

        return result
    }

    // Missing connectivity is not worth retrying; any other error is.
    private fun <T> isRetryable(result: Result2<T, GenericApiError>): Boolean {
        return result is Result2.Err && result.error != GenericApiError.NoInternet
    }
}
