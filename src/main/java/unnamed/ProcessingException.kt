/*
 * Plain Exception subclass that carries only a message string.
 */
package unnamed

public class ProcessingException(message: String) : Exception(message)
