/*
 * Shows a notice dialog for each non-blank notice received while an activity is attached, unless
 * its id equals the stored hidden id. The dialog gets the notice and a callback bound to both.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AppNoticeData
import com.evveria.mainapp.main.home.HomeFragment

class HomeNoticeObserver(val fragment: HomeFragment): Observer<AppNoticeData?> {
    override fun onChanged(noticeData: AppNoticeData?) {
        noticeData?.let {
            fragment.mainActivity?.let { mainActivity ->
                if(!it.message.isNullOrBlank()) {
                    val id = it.id
                    val notNoticeIdShown = mainActivity.viewModel.appPreferences.prefs.getInt("system_notice_not_show_id", -1)
                    // A null id always shows; with nothing stored, the id is compared with the
                    // default -1.
                    if (id == null || id != notNoticeIdShown) {
                        NoticeDialog(mainActivity).apply {
                            notice = it
                            callback =
                                NoticeCallback(mainActivity, it)
                        }.show()
                    }
                }
            }
        }
    }
}
