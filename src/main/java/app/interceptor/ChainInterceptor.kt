/*
 * Suspending interceptor over Coil's RealInterceptorChain, plus a source provider.
 */
package app.interceptor

import coil.intercept.RealInterceptorChain
import app.image.request.g_2

interface ChainInterceptor {
    suspend fun intercept(chain: RealInterceptorChain): Any?

    interface ChainSource {
        fun getSource(): g_2
    }
}
