/*
 * Three constants naming kinds of authentication failure, with no data attached.
 */
package com.ixvolix.commons.session

enum class AuthenticationErrors {

    CancelledFlow,
    UserDataSyncFailed,
    TokenError,
}
