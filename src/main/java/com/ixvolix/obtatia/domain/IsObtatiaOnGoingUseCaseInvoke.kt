package com.ixvolix.obtatia.domain

/**
 * True only for an OnGoing state, and a null state gives false.
 */
fun isOnGoing(param: ObtatiaState?): Boolean = param is ObtatiaState.OnGoing
