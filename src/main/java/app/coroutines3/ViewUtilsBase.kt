/*
 * Groups a reflective setter for View's private mViewFlags, static debug and thread helpers, and
 * method i, which turns a resource's buffer into a byte array. The reflected Field and its lookup
 * flag live in the companion, so every instance shares one lookup.
 */
package app.coroutines3

import android.os.Looper
import android.util.Log
import android.view.View
import java.lang.reflect.Field
import java.nio.Buffer
import kotlin.coroutines.Continuation

open class ViewUtilsBase() : od.b_2<nd.c_2, ByteArray> {

    constructor(@Suppress("UNUSED_PARAMETER") unused: Int) : this()

    open fun setViewFlags(view: View, value: Int) {
        // After the first call the flag stays true even if the field was missing, so the
        // reflection lookup is never retried.
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (ignored: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }

            viewFlagsFieldFetched = true
        }
        if (viewFlagsField != null) {
            try {
                // -13 is ~12, so bits 2 and 3 are cleared and then value is OR-ed in unmasked;
                // e.g. stored 0x0D with value 0x04 becomes 0x05.
                val flag = viewFlagsField!!.getInt(view) and -13
                viewFlagsField!!.setInt(view, value or flag)
            } catch (ignored: IllegalAccessException) {
            }
        }

    }

    companion object {
        private var viewFlagsField: Field? = null
        private var viewFlagsFieldFetched = false

        /**
         * Based on the identity hash, so an overridden hashCode has no effect; e.g. 255 prints as
         * ff.
         */
        @JvmStatic
        fun identityHex(o: Any): String {
            return Integer.toHexString(System.identityHashCode(o))
        }

        /**
         * bn.g_2 instances print through their own toString; others print as value@hash, or as
         * class name@hash if toString throws.
         */
        @JvmStatic
        fun toDebugString(continuation: Continuation<*>): String {
            val label: String
            if (continuation is bn.g_2<*>) {
                label = continuation.toString()
            } else {
                val result: Result<String> = try {
                    Result.success("$continuation@${identityHex(continuation)}")
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                if (result.exceptionOrNull() != null) {
                    label = "${continuation.javaClass.name}@${identityHex(continuation)}"
                } else {
                    label = result.getOrThrow()
                }
            }

            return label
        }

        /**
         * A thread without a Looper gets null from myLooper, so it counts as not main.
         */
        @JvmStatic
        fun isMainThread(): Boolean {
            return Looper.myLooper() === Looper.getMainLooper()
        }
    }

    final override fun i(resource: cd.l_2<nd.c_2>, options: zc.d_2): cd.l_2<ByteArray> {
        val readOnlyByteBuffer = resource.get().w.a.a.a().asReadOnlyBuffer()
        val backingArray: wd.a_2.b_2?
        if (!readOnlyByteBuffer.isReadOnly && readOnlyByteBuffer.hasArray()) {
            backingArray = wd.a_2.b_2(
                readOnlyByteBuffer.array(),
                readOnlyByteBuffer.arrayOffset(),
                readOnlyByteBuffer.limit()
            )
        } else {
            backingArray = null
        }
        val bytes: ByteArray
        if (backingArray != null && backingArray.a == 0 && backingArray.b == backingArray.c.size) {
            bytes = readOnlyByteBuffer.array()
        } else {
            // copy the whole buffer into a new array
            val copy = readOnlyByteBuffer.asReadOnlyBuffer()
            bytes = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(bytes)
        }
        return kd.b_2(bytes)
    }
}
