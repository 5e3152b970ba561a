/*
 * Single-property contract for anything that reports an Int size.
 */
package navigation.events

interface Sized {
    val size: Int
}
