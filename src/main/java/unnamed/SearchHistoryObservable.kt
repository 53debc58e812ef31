/*
 * When subscribed, inserts one search history entry through the local repository's DAO and emits a
 * single Result before completing.
 */
package unnamed

import com.evveria.base.datahandling.Result

/**
 * @property searchService Reference to the [LocalRepository]
 * @property searchHistory The [SearchHistory] object
 */
class SearchHistoryObservable(
    val searchService: LocalRepository,
    val searchHistory: SearchHistory
) : ObservableOnSubscribe<Result<Boolean>> {
    override fun subscribe(emitter: ObservableEmitter<Result<Boolean>>) {
        try {
            val updated = searchService
                .searchHistoryDao
                .insert(searchHistory)

            // The Result reports success when insert returns a value above 0.
            emitter.onNext(
                Result(
                    updated > 0,
                    null
                )
            )
            emitter.onComplete()
        } catch (e: Throwable) {
            // Any throwable from the insert or from the emitter calls goes to onError.
            emitter.onError(e)
        }
    }
}
