package unnamed

import com.evveria.base.datahandling.Result

class ResultObservable2 constructor(private val db: LocalRepository) :
    StreamOnSubscribe<Result<MutableList<FollowData>?>> {
    /**
     * Emits exactly one Result holding every FollowData row, then completes. Any throwable goes to
     * the emitter's error path instead.
     */
    override fun subscribe(emitter: StreamEmitter<Result<MutableList<FollowData>?>>) {
        try {
            val result = Result(db.dao.getAll(), null)
            val createEmitter = emitter
            createEmitter.onNext(result)
            createEmitter.onComplete()

        } catch (throwable: Throwable) {
            emitter.onError(throwable)
        }

    }

}
