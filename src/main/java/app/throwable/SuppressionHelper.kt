/*
 * Finds Throwable.addSuppressed by reflection once, when SuppressedMethodHolder first loads, and
 * stores the Method. addSuppressed calls through that stored method and quietly does nothing where
 * the runtime lacks it. The open class also supplies a default Random, and subclasses can override
 * both methods.
 */
package app.throwable

import app.random.DefaultRandom
import java.lang.reflect.Method
import kotlin.random.Random

internal open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // cause is the receiver and exception the argument; when the method is null, the safe call
        // skips invoke.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = DefaultRandom()

    object SuppressedMethodHolder {
        // Throwable.addSuppressed(Throwable), or null where the runtime lacks it
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val throwableClass = Throwable::class.java
            val throwableMethods = throwableClass.methods
            var foundMethod: Method? = null
            for (method in throwableMethods) {
                // Only the one-parameter Throwable overload matches; the first match ends the
                // search.
                if (method.name == "addSuppressed" &&
                    method.parameterTypes.size == 1 &&
                    method.parameterTypes[0] == Throwable::class.java
                ) {
                    foundMethod = method
                    break
                }
            }
            addSuppressedMethod = foundMethod
            // The getSuppressed lookup result is not kept
            for (method in throwableMethods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
