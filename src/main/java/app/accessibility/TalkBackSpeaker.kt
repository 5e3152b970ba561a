package app.accessibility

/** Speaks a text through the device's screen reader (when one is on): the taxi flow's pickup times and titles. */
class TalkBackSpeaker(private val announcer: Announcer) {
    fun speak(text: String) = announcer.announce(text)

    fun announce(text: String) = announcer.announce(text)
}
