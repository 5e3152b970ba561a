/*
 * The matches function is true only for a Value whose value equals the given enum constant.
 */
package api.result

sealed class Selection<T> {

    infix fun matches(enumValue: Enum<*>): Boolean =
        this is Value<*> && this.value == enumValue
}
