/*
 * Fetches the Firebase Cloud Messaging registration token as the channel id and turns the outcome
 * of the token task into an Ok or Err result.
 */
package com.ixvolix.belvotra.notifications

import com.ixvolix.core.result.GenericApiError
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import n6.ChannelIdLoader
import api.result.Result2

internal class FirebaseMessagingTokenDataSourceImpl(private val firebaseMessaging: FirebaseMessaging) :
    ChannelIdLoader {
    override suspend fun loadChannelId(): Result2<String, GenericApiError> {
        val task = firebaseMessaging.token
        val token: String? = try {
            task.await()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // turning into an error result.
            throw e
        } catch (e: Exception) {
            null
        }
        // The outcome is read from the task, not from the caught exception. A successful task with
        // a null token gives Ok with an empty string, and any failure gives
        // GenericApiError.Server.
        return if (task.isSuccessful) {
            Result2.Ok(token.orEmpty())
        } else {
            Result2.Err(GenericApiError.Server)
        }
    }

}
