/*
 * Posts the typed comment for the movie on the detail screen, and acts only when the comment box
 * has non-blank text. With no saved user name, it builds a set-user-name dialog, keeps it on the
 * fragment, shows it, and wires its button to EditProfileClickListener. Otherwise it disables
 * commenting and builds a CommentRequest from the saved user data and the box text. It then sends
 * the request on the io scheduler and delivers the result on the main thread to
 * PostCommentObserver; the subscription goes into the view model's disposables.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.evveria.R
import com.evveria.base.api.model.CommentRequest
import com.evveria.base.datahandling.retrofitResponseToResult
import com.evveria.mainapp.main.detail.DetailFragment

class PostCommentClickListener(
    val fragment: DetailFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.view?.findViewById<EditText>(R.id.edt_comment)?.text.isNullOrBlank()) {
            val userName = fragment.mainViewModel.getUserName()
            if (userName.isNullOrBlank()) {
                // Show set user name dialog
                if (fragment.setUserNameDialog == null) {
                    val dialog = Dialog(fragment.requireContext())
                    fragment.setUserNameDialog = dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    fragment.setUserNameDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    fragment.setUserNameDialog?.setContentView(R.layout.dialog_notice)
                    fragment.setUserNameDialog?.setCancelable(true)
                    fragment.setUserNameDialog?.findViewById<TextView>(R.id.title)?.text =
                        fragment.getString(R.string.dialog_set_user_name_title)
                    fragment.setUserNameDialog?.findViewById<TextView>(R.id.description)?.text =
                        fragment.getString(R.string.dialog_set_user_name_decs)
                    fragment.setUserNameDialog?.findViewById<TextView>(R.id.ok_button)?.text =
                        fragment.getString(R.string.dialog_set_user_name_button_label)
                    fragment.setUserNameDialog?.findViewById<TextView>(R.id.ok_button)
                        ?.setOnClickListener(EditProfileClickListener(fragment))
                }
                fragment.setUserNameDialog?.show()
            } else {
                fragment.setCommentEnabled(false)

                // userAva and userAvaFrame stay null while userInfo has no value.
                val commentRequest = CommentRequest(
                    userId = fragment.mainViewModel.getSavedUserId(),
                    username = fragment.mainViewModel.getUserName() ?: "Anonymous User",
                    userAva = fragment.mainViewModel.userInfo.value?.avatarUrl,
                    userAvaFrame = fragment.mainViewModel.userInfo.value?.avatarFrameUrl,
                    comment = (fragment.view?.findViewById<EditText>(R.id.edt_comment) as EditText).text.toString()
                )
                val detailViewModel = fragment.detailViewModel
                val movieId = detailViewModel.movieDetailLiveData.value?.id?.toInt()
                // The id comes from the loaded movie detail; while it is null, nothing is sent.
                if (movieId != null) {
                    val dataSource = detailViewModel.movieRepository
                    detailViewModel.disposables.add(
                        dataSource.movieApi.postMovieComment(movieId, commentRequest)
                            .retrofitResponseToResult()
                            .subscribeOn(dataSource.rxSchedulers.io())
                            .observeOn(dataSource.rxSchedulers.androidMainThread())
                            .subscribeWith(detailViewModel.PostCommentObserver())
                    )
                }
            }
        }
    }
}
