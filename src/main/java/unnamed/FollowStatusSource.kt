package unnamed

import com.evveria.base.datahandling.Result
import io.reactivex.internal.operators.observable.ObservableCreate

/**
 * Inserts one follow record and reports through the emitter whether the insert produced a positive
 * row id.
 */
class FollowStatusSource(val repository: FollowRepository, val followData: FollowData) : ResultOnSubscribe {
    override fun subscribe(emitter: ResultEmitter) {
        try {
            val followDataInsert = repository.followDao.insertFollowData(followData)
            // A positive return from insert means a row was written. Zero or a negative value,
            // such as -1 when a conflict is ignored, becomes false rather than an error.
            val result = Result(followDataInsert > 0, null)
            // The cast assumes the emitter is always the CreateEmitter from
            // ObservableCreate. Any other emitter type throws here and ends in the catch
            // block.
            val emitterNext = emitter as ObservableCreate.CreateEmitter<Result<Boolean>>
            emitterNext.onNext(result)
            emitterNext.onComplete()
        } catch (t: Throwable) {
            (emitter as ObservableCreate.CreateEmitter<Result<Boolean>>).onError(t)
        }
    }
}
