/*
 * Mirror of Serializer: exposes a SerialDescriptor and builds a T by reading from a kotlinx
 * Decoder.
 */
package serial.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

interface Deserializer<T> {
    val descriptor: SerialDescriptor
    fun deserialize(decoder: Decoder): T
}
