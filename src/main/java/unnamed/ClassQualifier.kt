/*
 * Qualifier keyed by a Kotlin class. Its value is the class's full name, but equality and hashing
 * use the KClass itself, so two instances made for the same class match.
 */
package unnamed

import kotlin.reflect.KClass
import org.koin.ext.getFullName
import org.koin.core.qualifier.Qualifier

class ClassQualifier(val kClass: KClass<*>) : Qualifier {

	override val value: String = kClass.getFullName()

	override fun toString(): String {
		return buildString {
			append("q:'")
			append(value)
			append('\'')
		}
	}

	override fun equals(other: Any?) = if (this === other) true else when (other) {
		is ClassQualifier -> kClass == other.kClass
		else -> false
	}

	override fun hashCode() = kClass.hashCode()
}
