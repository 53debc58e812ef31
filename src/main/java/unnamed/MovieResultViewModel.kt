/*
 * Sends forgot-password and change-password requests through the repository's data source. Each
 * request reports its outcome on one of two LiveData fields: the success response or the error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.ChangePasswordRequest
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.ForgotPasswordRequest
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.datahandling.ResultObserver

/**
 * The change-password screen's view model: the same requests with a success and an error result.
 */
typealias ChangePasswordViewModel = MovieResultViewModel

class MovieResultViewModel(val repository: MovieRepository2) : BaseViewModel() {
    val successLiveData = MutableLiveData<SuccessResponse>()
    val errorLiveData = MutableLiveData<Error>()

    fun forgotPassword(email: String) {
        // Each subscription is added to disposables, the view model's collection of subscriptions.
        disposables.add(
            repository.dataSource.forgotPassword(ForgotPasswordRequest(email)).subscribeWith(SuccessErrorObserver())
        )
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        disposables.add(
            repository.dataSource.changePassword(ChangePasswordRequest(currentPassword, newPassword))
                .subscribeWith(SuccessErrorObserver())
        )
    }

    /**
     * The class is inner so it can post to the outer LiveData fields. It uses postValue, which may
     * be called from any thread, so results can arrive off the main thread.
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
