/*
 * Turns a value into an OkHttp request body by passing it, with the stored media type and
 * serializer, to encodeBody.
 */
package app.serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class RequestBodyConverter<T>(
    val contentType: MediaType,
    val saver: SerializationStrategy<T>,
    val serializer: SerializationFormat
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody =
        serializer.encodeBody(contentType, saver, value)
}
