/*
 * Acts as an OkHttp interceptor that fails fast without a usable network: it checks the active
 * network's capabilities and throws NoConnectivityException instead of proceeding.
 */
package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixvolix.core.result.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityRequestExecutor(
    context: Application
) : Interceptor {

    private val context: Context = context

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

        // Only Wi-Fi or cellular counts; a null manager, no active network, or a network with
        // neither transport yields false.
        val isConnected = activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

        if (!isConnected) {
            throw NoConnectivityException()
        }

        // The request is rebuilt unchanged from its own builder before being passed on.
        return chain.proceed(
            chain.request().newBuilder().build()
        )
    }
}
