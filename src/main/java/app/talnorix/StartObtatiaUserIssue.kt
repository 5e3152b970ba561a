/*
 * Start result that holds only the user's ride eligibility state.
 */
package app.talnorix

internal data class StartObtatiaUserIssue(val userState: RideEligibilityState) : StartObtatiaResult()
