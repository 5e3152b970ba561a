/*
 * A contract for adapters that match an SSLSocket, configure its TLS and report the protocol it
 * selected.
 */
package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface SocketAdapter {
  fun matchesSocket(sslSocket: SSLSocket): Boolean
  fun isSupported(): Boolean
  fun getSelectedProtocol(sslSocket: SSLSocket): String?
  fun configureTls(sslSocket: SSLSocket, hostname: String, protocols: List<Protocol>)
}
