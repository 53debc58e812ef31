/*
 * On subscription, reads every follow record from the DAO and emits the list once, wrapped in a
 * Result with a null second field, then completes. Any throwable goes to onError instead.
 */
package unnamed

import com.evveria.base.datahandling.Result

class FollowListOnSubscribe constructor(private val db: LocalRepository) :
    StreamOnSubscribe<Result<MutableList<FollowData>?>> {
    override fun subscribe(emitter: StreamEmitter<Result<MutableList<FollowData>?>>) {
        try {
            val result = Result(db.dao.getAll(), null)
            emitter.onNext(result)
            emitter.onComplete()

        } catch (throwable: Throwable) {
            emitter.onError(throwable)
        }

    }

}
