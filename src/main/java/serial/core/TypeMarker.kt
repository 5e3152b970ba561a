/*
 * Parameterless annotation that can be applied only to classes.
 */
package serial.core

@Target(AnnotationTarget.CLASS)
annotation class TypeMarker
