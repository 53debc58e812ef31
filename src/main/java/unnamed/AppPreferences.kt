package unnamed

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(val context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun setShouldShowRateApp(value: Boolean) {
        prefs.putBooleanPref(KEY_SHOULD_SHOW_RATE_APP, value)
    }

    val currentDetailOpen: Int
        get() = prefs.getInt(KEY_CURRENT_DETAIL_OPEN, -10)

    fun setUserName(username: String) {
        prefs.putStringPref(KEY_USER_NAME, username)
    }

    var userId: Int
        get() = prefs.getInt(KEY_USER_ID, -1)
        set(value) {
            // apply() writes asynchronously, so the new id is visible in memory at once but may
            // not be on disk yet.
            prefs.edit().putInt(KEY_USER_ID, value).apply()
        }

    val webLoginCookie: String?
        get() = prefs.getString(KEY_WEB_COOKIE, "")

    companion object {
        private const val PREF_NAME = "GiliAnime_pref"
        private const val KEY_SHOULD_SHOW_RATE_APP = "should_show_rate_app"
        private const val KEY_CURRENT_DETAIL_OPEN = "current_detail_open_key"
        private const val KEY_USER_NAME = "user_name_key"
        private const val KEY_USER_ID = "user_id_key"
        private const val KEY_WEB_COOKIE = "web_cookie_key"
    }
}
