package com.ixvolix.commons.utils

/**
 * Overall outcome of a request, and the outcome per permission in detailed results.
 */
enum class PermissionResult {
    /**
     * Permission has been granted.
     */
    GRANTED,


    /**
     * Permission was denied.
     */
    DENIED,


    /**
     * Permission was denied and the "Don't ask again" option was checked.
     */
    DONT_ASK_AGAIN
}
