package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.datahandling.ResultObserver

/**
 * Results are posted to one live data for success and another for errors.
 */
class MovieResultViewModel(val repository: MovieRepository2) : BaseViewModel() {
    val successLiveData = MutableLiveData<SuccessResponse>()
    val errorLiveData = MutableLiveData<Error>()

    /**
     * Because it is an inner class, each observer posts into this view model's live data.
     * postValue lets callbacks arrive on any thread.
     */
    inner class SuccessErrorObserver : ResultObserver<SuccessResponse>() {
        override fun onError(err: Error) {
            errorLiveData.postValue(err)
        }

        override fun onSuccess(success: SuccessResponse) {
            successLiveData.postValue(success)
        }
    }

}
