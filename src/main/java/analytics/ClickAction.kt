package analytics

import tracking.Event

/** The send-comment screen's taps that analytics counts. */
sealed class ClickAction(eventName: String) : Event(eventName) {
    object LOGIN_BUTTON : ClickAction("sendcomment_login_click")
    object CONTACT_LINK : ClickAction("sendcomment_official_form_click")
}
