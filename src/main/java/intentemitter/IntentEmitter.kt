/*
 * Gives the intents package's IntentEmitter the same name in this package.
 */
package intentemitter

typealias IntentEmitter = intents.IntentEmitter
