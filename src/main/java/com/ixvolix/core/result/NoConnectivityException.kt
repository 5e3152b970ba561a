/*
 * IOException for missing connectivity, which ApiErrorHandling maps to NoInternet or Pending.
 */
package com.ixvolix.core.result

import java.io.IOException

class NoConnectivityException : IOException() {
    override val message: String = "No internet connection"
}
