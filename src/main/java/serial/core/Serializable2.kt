/*
 * Annotation, allowed only on classes, naming a KSerializer class and defaulting to KSerializer
 * itself.
 */
package serial.core

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

@Target(AnnotationTarget.CLASS)
annotation class Serializable2(val with: KClass<out KSerializer<*>> = KSerializer::class)
