/*
 * Answers whether a search history entry already exists. It counts matching rows through the DAO,
 * emits true when the count is above 0 and false for 0, then completes; any throwable goes to
 * onError instead.
 */
package unnamed

import com.evveria.base.datahandling.Result

/**
 * Search history exists subscriber
 */
class SearchHistoryExistsSubscriber(val repository: LocalRepository, val searchHistory: SearchHistory) : ResultOnSubscribe {
    override fun subscribe(emitter: ResultEmitter) {
        try {
            val count = repository.searchHistoryDao.count(searchHistory)
            emitter.onNext(Result(count > 0, null))
            emitter.onComplete()
        } catch (err: Throwable) {
            emitter.onError(err)
        }
    }
}
