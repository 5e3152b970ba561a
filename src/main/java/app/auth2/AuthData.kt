/*
 * Pairs the access token with the ID token as one value.
 */
package app.auth2

data class AuthData(val accessToken: String, val idToken: String)
