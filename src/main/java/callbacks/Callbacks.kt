/*
 * Wraps an optional handler called with a non-null value of type T; null by default.
 */
package callbacks

data class Callbacks<T : Any>(
    val onClose: ((T) -> Unit)? = null,
) {
}
