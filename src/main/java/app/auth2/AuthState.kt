/*
 * Login state: unauthorized, or authorized and carrying its AuthData tokens.
 */
package app.auth2

sealed class AuthState {
  object Unauthorized : AuthState()
  class Authorized(val data: AuthData) : AuthState()
}
