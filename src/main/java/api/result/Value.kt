/*
 * Value is the Selection that carries a payload and the only kind matches accepts.
 */
package api.result

class Value<T>(val value: T) : Selection<T>()
