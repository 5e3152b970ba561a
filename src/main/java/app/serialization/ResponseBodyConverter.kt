/*
 * Turns an OkHttp response body into a T by passing it and the stored deserializer to decodeBody.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

class ResponseBodyConverter<T>(
    val loader: DeserializationStrategy<T>,
    val serializer: SerializationFormat
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T = serializer.decodeBody(loader, value)
}
