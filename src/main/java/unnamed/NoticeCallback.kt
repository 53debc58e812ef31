package unnamed

import com.evveria.base.api.model.AppNoticeData
import com.evveria.mainapp.main.MainActivity

/**
 * Remembers a closed notice's id, so HomeNoticeObserver does not show that notice again.
 */
class NoticeCallback(
    private val activity: MainActivity,
    private val notice: AppNoticeData
) : NoticeDialog.DismissCallback {
    override fun onResult(flag: Boolean) {
        val id = notice.id ?: return
        if (flag) {
            activity.viewModel.appPreferences.prefs.edit()
                .putInt("system_notice_not_show_id", id)
                .apply()
        }
    }
}
