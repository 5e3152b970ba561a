/*
 * Singleton callable of type () -> Unit whose invoke does nothing.
 */
package com.ixvolix.map.google.wrapper

object AnimateSize : () -> Unit {
    override fun invoke() {
    }

}
