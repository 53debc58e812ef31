/*
 * On subscribe, loads one page of follow data synchronously and emits it as a single result,
 * followed by completion.
 */
package unnamed

import com.evveria.base.datahandling.Result

class FollowDataEmitter(
    val repository: LocalRepository,
    val pageIndex: Int,
) : OnSubscribeSource {
    override fun subscribe(emitter: EmitterHandle) {
        try {
            val result =
                repository.followService.load(pageIndex)
                    .let { Result(it, null) }
            emitter.onNext(result)
            emitter.onComplete()
        } catch (e: Throwable) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
}
