package session

/** Whether a user is logged in, as the drawer header shows it. */
sealed class LoginState {
    object LoggedIn : LoginState()
    object LoggedOut : LoginState()
}
