/*
 * Combines a coroutine scope holder with a send channel in one interface type.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

interface SendableChannel<in E> : CoroutineScopeHolder, SendChannel<E>
