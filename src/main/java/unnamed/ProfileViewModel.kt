/*
 * Two inner ResultObserver classes feed three LiveData fields. Each success goes to its own field,
 * while failures of both requests share updateError, so an error alone does not tell which request
 * failed.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UserInfo
import com.evveria.base.datahandling.ResultObserver

/**
 * The edit-profile screen's results; EditProfileSaveClickListener sends the requests through
 * movieRepository.dataSource.
 */
class ProfileViewModel(val movieRepository: MovieRepository2) : BaseViewModel() {
    /** The user as user/set-name returns it. */
    val profileData = MutableLiveData<UserInfo>()
    /** The reply of user/update. */
    val updateResult = MutableLiveData<SuccessResponse>()
    /**
     * Shared by both observers, so one observer on it covers either request's failure.
     */
    val updateError = MutableLiveData<Error>()

    /**
     * Inner, so each instance belongs to a ProfileViewModel and posts into its fields.
     */
    inner class SetUsernameObserver : ResultObserver<UserInfo>() {
        override fun onSuccess(value: UserInfo) {
            profileData.postValue(value)
        }

        override fun onError(error: Error) {
            updateError.postValue(error)
        }
    }

    inner class EditProfileObserver : ResultObserver<SuccessResponse>() {
        override fun onSuccess(value: SuccessResponse) {
            updateResult.postValue(value)
        }

        override fun onError(error: Error) {
            updateError.postValue(error)
        }
    }
}
