/*
 * Writes a value of T to a kotlinx Encoder and exposes its SerialDescriptor; T is contravariant.
 */
package serial.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

interface Serializer<in T> {
    fun serialize(encoder: Encoder, value: T)
    val descriptor: SerialDescriptor
}
