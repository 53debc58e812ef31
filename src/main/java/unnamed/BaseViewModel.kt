/*
 * A base view model that holds RxJava subscriptions and disposes of them all when the model is
 * cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel(), KoinComponent {

    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        // Disposing here stops pending streams from calling back into a cleared model.
        disposables.dispose()
        super.onCleared()
    }

    override fun getKoin(): Koin = defaultKoin()
}
