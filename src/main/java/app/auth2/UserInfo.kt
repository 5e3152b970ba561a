/*
 * Holds a user's first name, last name and email address.
 */
package app.auth2

data class UserInfo(val firstName: String, val lastName: String, val email: String)
