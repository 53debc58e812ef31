package unnamed

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel(), KoinComponent {

    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Disposes every subscription added to disposables when the view model goes away.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun getKoin(): Koin = defaultKoin()
}
