/*
 * Receives three kinds of tracking callbacks: user properties, screens and events.
 */
package tracking

import analytics.events.UserProperty

interface Tracker {
    
    fun onUserProperty(userProperty: UserProperty)
    fun onScreen(screen: Screen)
    fun onEvent(event: Event)
    
}
