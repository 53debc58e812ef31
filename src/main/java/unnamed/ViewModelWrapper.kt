package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.AvatarData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.FrameData
import com.evveria.base.api.model.SelectAvatarRequest
import com.evveria.base.api.model.SelectFrameRequest
import com.evveria.base.api.model.ShopAvatarData
import com.evveria.base.datahandling.ResultObserver
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * The store's view model: avatars and frames, buying and choosing them, and the avatar upload.
 */
class ViewModelWrapper(val movieRepository: MovieRepository2) : BaseViewModel() {
    /** The data source; the store's calls have no forward in MovieRepository2. */
    val repository: MovieRepository get() = movieRepository.dataSource

    val shopAvatars = MutableLiveData<ShopAvatarData>()
    val storeFrames = MutableLiveData<List<FrameData>>()
    /** The price of a frame just bought. */
    val purchaseResult = MutableLiveData<Int>()
    val uploadAvatarResult = MutableLiveData<ShopAvatarData>()
    val errorMessage = MutableLiveData<Error>()
    /** The frame being bought, set by BuyFrameClickListener. */
    var selectedFrame: FrameData? = null

    fun fetchShopAvatars(userId: Int) {
        disposables.add(repository.fetchShopAvatars(userId).subscribeWith(ShopAvatarsObserver()))
    }

    fun fetchStoreFrame() {
        disposables.add(repository.fetchStoreFrame().subscribeWith(StoreFramesObserver()))
    }

    fun postUserSelectAvatar(userId: Int, avatarId: Int) {
        disposables.add(
            repository.postUserSelectAvatar(SelectAvatarRequest(userId, avatarId))
                .subscribeWith(SelectedObserver { fetchShopAvatars(userId) })
        )
    }

    fun setUserSelectFrame(frameId: Int) {
        disposables.add(
            repository.setUserSelectFrame(SelectFrameRequest(frameId)).subscribeWith(SelectedObserver { fetchStoreFrame() })
        )
    }

    /** Sends the cropped image file as the multipart part "file". */
    fun uploadAvatar(userId: Int, imagePath: String) {
        val file = File(imagePath)
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        disposables.add(repository.uploadAvatar(userId, part).subscribeWith(UploadAvatarObserver()))
    }

    inner class ShopAvatarsObserver : ResultObserver<ShopAvatarData>() {
        override fun onSuccess(value: ShopAvatarData) {
            shopAvatars.postValue(value)
        }

        override fun onError(error: Error) {
            errorMessage.postValue(error)
        }
    }

    inner class StoreFramesObserver : ResultObserver<List<FrameData>>() {
        override fun onSuccess(value: List<FrameData>) {
            storeFrames.postValue(value)
        }

        override fun onError(error: Error) {
            errorMessage.postValue(error)
        }
    }

    /** After a choice is saved the list is fetched again, so its "in use" marks follow. */
    inner class SelectedObserver(private val reload: () -> Unit) : ResultObserver<Any>() {
        override fun onSuccess(value: Any?) {
            reload()
        }

        override fun onError(error: Error) {
            errorMessage.postValue(error)
        }
    }

    inner class BuyFrameObserver : ResultObserver<Any>() {
        override fun onSuccess(value: Any?) {
            selectedFrame?.isOwner = true
            purchaseResult.postValue(selectedFrame?.price ?: 0)
        }

        override fun onError(error: Error) {
            errorMessage.postValue(error)
        }
    }

    /** The server answers with the user's avatars; the price stays the one the list came with. */
    inner class UploadAvatarObserver : ResultObserver<List<AvatarData>>() {
        override fun onSuccess(value: List<AvatarData>) {
            uploadAvatarResult.postValue(ShopAvatarData(value, shopAvatars.value?.changePrice))
        }

        override fun onError(error: Error) {
            errorMessage.postValue(error)
        }
    }
}
