/*
 * Converts values to and from String through Serializer and Deserializer, and is also a
 * FragmentHost.
 */
package serial.core

interface StringCodec : FragmentHost {
    fun <T> encode(serializer: Serializer<T>, value: T): String
    fun <T> decode(deserializer: Deserializer<T>, string: String): T
}
