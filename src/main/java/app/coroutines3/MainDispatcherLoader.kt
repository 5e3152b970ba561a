/*
 * Chooses the main dispatcher once, on first access. Only a true kotlinx.coroutines.main.delay
 * property selects bn.m_2.a, and only if it passes both checks; otherwise b_2.E is used.
 */
package app.coroutines3

object MainDispatcherLoader {
    val mainDispatcher: MainDispatcher

    init {
        val property = try {
            System.getProperty("kotlinx.coroutines.main.delay")
        } catch (e: SecurityException) {
            null
        }
        mainDispatcher =
            if (property?.toBoolean() != true) kotlinx.coroutines.b_2.E
            else {
                val main = bn.m_2.a
                if (main.resolve() !is bn.n_2 && main is MainDispatcher) main else kotlinx.coroutines.b_2.E
            }
    }

}
