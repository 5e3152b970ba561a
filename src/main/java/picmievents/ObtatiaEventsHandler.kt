package picmievents

import obtatia.flow.ObtatiaFlowView

/**
 * Handles the events of the obtatia (taxi) flow: the one handler that the app shell (enabled while
 * the app is in the foreground, refreshed on start, taxi notifications) and the flow screen share.
 */
interface ObtatiaEventsHandler : ObtatiaFlowView
