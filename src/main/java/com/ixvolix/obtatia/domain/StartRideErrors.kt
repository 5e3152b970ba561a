/*
 * Ride start error kinds; three of them trigger a user state check.
 */
package com.ixvolix.obtatia.domain

enum class StartRideErrors {
    MustRegister,
    AlreadyOnGoing,
    BlockedUser,
    UnacceptedUseConditions
}
