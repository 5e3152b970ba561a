/*
 * Declares a job handle that carries a result, which can be read directly or awaited by
 * suspending.
 */
package app.coroutines3

interface Deferred<out T> : JobHandle {
    
    fun getValue(): T
    
    suspend fun await(): T

}
