/*
 * Plugs a SerializationFormat into Retrofit. For each request or response type, it looks up a
 * kotlinx serializer in the format's serializers module. It then wraps that serializer in the
 * matching body converter, which does the actual encoding or decoding.
 */
package app.serialization

import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A [Converter.Factory] that converts request and response bodies with the given [SerializationFormat].
 */
class ConverterFactory(
    val contentType: MediaType,
    val format: SerializationFormat,
) : Converter.Factory() {

    /**
     * The annotations are ignored. serializer(type) throws if the module has no serializer for the
     * type.
     */
    override fun requestBodyConverter(type: Type, annotations: Array<Annotation>?, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
        RequestBodyConverter(
            contentType = contentType,
            saver = format.format.serializersModule.serializer(type),
            serializer = format
        )

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        ResponseBodyConverter(
            loader = format.format.serializersModule.serializer(type),
            serializer = format,
        )
}
