/*
 * A stateless singleton JobState whose only override is toString.
 */
package app.coroutines3

object ActiveState : JobState {
    override fun toString(): String = "Active"
}
