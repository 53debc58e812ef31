package unnamed

/** A boolean system property, or [defaultValue] when it is not set. */
fun systemProp(propertyName: String, defaultValue: Boolean): Boolean =
    System.getProperty(propertyName)?.toBoolean() ?: defaultValue

fun systemBoolean(propertyName: String, defaultValue: Boolean): Boolean = systemProp(propertyName, defaultValue)
