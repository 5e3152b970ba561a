/*
 * Four sync states for user data, with the error kept as a state of its own.
 */
package com.ixvolix.commons.user

enum class UserDataSyncState
{
    NotSynchronized,
    Synchronizing,
    Synchronized,
    SynchronizingError,
}
