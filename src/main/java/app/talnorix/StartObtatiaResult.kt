package app.talnorix

/**
 * Outcome of starting a ride. Subclasses include StartObtatiaExisting and StartObtatiaUserIssue.
 */
sealed class StartObtatiaResult
