/*
 * Immutable value for one rotary scroll step: vertical and horizontal pixel deltas plus an uptime
 * timestamp. Equality, hash and text are all built from these three fields. The constructor is
 * internal, so only this module creates instances.
 */
package input.rotary

class RotaryScrollEvent internal constructor(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long
) {

    override fun equals(other: Any?): Boolean {
        // Anything that is not a RotaryScrollEvent, including null, compares unequal.
        val e = other as? RotaryScrollEvent ?: return false
        return this.verticalScrollPixels == e.verticalScrollPixels &&
            this.horizontalScrollPixels == e.horizontalScrollPixels &&
            this.uptimeMillis == e.uptimeMillis
    }

    override fun hashCode(): Int {
        // Folds the field hashes with multiplier 31: for hashes h1, h2 and h3 the result is (h1*31
        // + h2)*31 + h3, wrapping silently on Int overflow.
        return (verticalScrollPixels.hashCode() * 31 +
            horizontalScrollPixels.hashCode()) * 31 +
            uptimeMillis.hashCode()
    }

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis)"
}
