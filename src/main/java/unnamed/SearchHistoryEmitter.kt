/*
 * Inserts one search history entry when subscribed, then emits one successful result and
 * completes, or reports the failure.
 */
package unnamed

import com.evveria.base.datahandling.Result

class SearchHistoryEmitter(
  private val database: LocalRepository,
  private val searchHistory: SearchHistory
) : ObservableOnSubscribe<Result<Boolean>> {
  override fun subscribe(emitter: ObservableEmitter<Result<Boolean>>) {
    try {
      // The insert runs on whichever thread subscribes, and anything it throws goes to onError
      // instead of the result.
      database.searchDao.insert(searchHistory)
      emitter.onNext(
        Result(true, null)
      )
      emitter.onComplete()
    } catch (t: Throwable) {
      emitter.onError(t)
    }
  }
}
