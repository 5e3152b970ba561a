/*
 * Abstracts running a no-argument action through a single invoke operator.
 */
package coroutine.lifecycle

internal interface ActionRunner {

    operator fun invoke(action: () -> Unit)

}
