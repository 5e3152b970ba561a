/*
 * Passes every read, skip and close straight to the wrapped stream, so only available differs, and
 * it is not tied to the bytes really left.
 */
package image.cache

import java.io.InputStream

/**
 * Wraps [stream] and reports [DFLT_LIMIT] bytes as available until the end of the stream is reached.
 */
internal class LimitedInputStream(
    private val stream: InputStream,
) : InputStream() {

    /**
     * Drops to 0 only after a read returns -1, while skip never changes it and nothing resets it.
     */
    private var remaining: Int = DFLT_LIMIT

    override fun available(): Int = remaining

    override fun close() {
        stream.close()
    }

    override fun read(): Int {
        val result = stream.read()
        if (result == END_OF_STREAM) remaining = NULL_REMAINING
        return result
    }

    override fun skip(n: Long): Long = stream.skip(n)

    override fun read(b: ByteArray): Int {
        val count = stream.read(b)
        if (count == END_OF_STREAM) remaining = NULL_REMAINING
        return count
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val count = stream.read(b, off, len)
        if (count == END_OF_STREAM) remaining = NULL_REMAINING
        return count
    }

    companion object {
        private const val END_OF_STREAM = -1

        private const val NULL_REMAINING = 0

        /**
         * 1024 * 1024 * 1024 is 1073741824, which is below Int.MAX_VALUE and so fits in an Int.
         */
        private const val DFLT_LIMIT = 1024 * 1024 * 1024 //1GB limit
    }
}
