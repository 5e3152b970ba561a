/*
 * Defines how request and response bodies are converted to and from text with a kotlinx
 * StringFormat. The format property also supplies the serializers module that ConverterFactory
 * searches. StringFormatAdapter decodes by reading the whole body as one string, and encodes the
 * value to a string wrapped in a request body.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Abstraction over the format that encodes request bodies and decodes response bodies.
 */
sealed class SerializationFormat {

    abstract val format: StringFormat

    abstract fun <T> decodeBody(loader: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> encodeBody(
        contentType: MediaType,
        saver: SerializationStrategy<T>,
        value: T
    ): RequestBody

    class StringFormatAdapter(override val format: StringFormat) : SerializationFormat() {

        /**
         * body.string() reads the entire body into memory and closes it, so a body can be decoded
         * only once.
         */
        override fun <T> decodeBody(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            format.decodeFromString(loader, body.string())

        /**
         * toRequestBody uses the charset named in contentType, or UTF-8 when it names none.
         */
        override fun <T> encodeBody(
            contentType: MediaType,
            saver: SerializationStrategy<T>,
            value: T
        ): RequestBody =
            format.encodeToString(saver, value).toRequestBody(contentType)
    }
}
