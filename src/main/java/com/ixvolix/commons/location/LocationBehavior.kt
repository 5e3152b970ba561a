/*
 * Names two behaviors; what each does is decided by the code using them.
 */
package com.ixvolix.commons.location

enum class LocationBehavior {
    CenterOnStart,

    IgnoreFirstResult
}
