/*
 * Inserts the follow record through the follow DAO and emits one Result whose flag is true only
 * when the insert returns a positive number, then completes; any throwable goes to onError
 * instead.
 */
package unnamed

import com.evveria.base.datahandling.Result

class FollowStatusSource(val repository: LocalRepository, val followData: FollowData) : ResultOnSubscribe {
    override fun subscribe(emitter: ResultEmitter) {
        try {
            val followDataInsert = repository.followDao.insertFollowData(followData)
            val result = Result(followDataInsert > 0, null)
            val emitterNext = emitter
            emitterNext.onNext(result)
            emitterNext.onComplete()
        } catch (t: Throwable) {
            emitter.onError(t)
        }
    }
}
