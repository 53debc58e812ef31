/*
 * Gives RxJava 2's Observable subscribe and emitter types shorter local names, some fixed to
 * Result payloads. Each alias is the same type, so values pass between them freely.
 */
package unnamed

import com.evveria.base.datahandling.Result

// RxJava's emitter names as the local sources use them.
typealias ObservableOnSubscribe<T> = io.reactivex.ObservableOnSubscribe<T>
typealias ObservableEmitter<T> = io.reactivex.ObservableEmitter<T>
typealias StreamOnSubscribe<T> = ObservableOnSubscribe<T>
typealias StreamEmitter<T> = ObservableEmitter<T>
typealias ResultOnSubscribe = ObservableOnSubscribe<Result<Boolean>>
typealias ResultEmitter = ObservableEmitter<Result<Boolean>>
/**
 * This name and the next fix the payload to a Result of a mutable FollowData list.
 */
typealias OnSubscribeSource = ObservableOnSubscribe<Result<MutableList<FollowData>>>
typealias EmitterHandle = ObservableEmitter<Result<MutableList<FollowData>>>

/** What [ErrorCallback] retries. */
fun interface RetryHandler {
    fun retry(argument: Any?)
}
