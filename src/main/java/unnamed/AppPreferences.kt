/*
 * Stores app flags and user values in one private SharedPreferences file, each under its own key
 * from the companion object. Every write goes through apply(), so reads in this process see the
 * new value at once while the disk write finishes in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(val context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun setShouldShowRateApp(value: Boolean) {
        prefs.edit().putBoolean(KEY_SHOULD_SHOW_RATE_APP, value).apply()
    }

    /**
     * Reads -10 when nothing has been stored under this key yet.
     */
    var currentDetailOpen: Int
        get() = prefs.getInt(KEY_CURRENT_DETAIL_OPEN, -10)
        set(value) = prefs.edit().putInt(KEY_CURRENT_DETAIL_OPEN, value).apply()

    fun setUserName(username: String) {
        prefs.edit().putString(KEY_USER_NAME, username).apply()
    }

    var userId: Int
        get() = prefs.getInt(KEY_USER_ID, -1)
        set(value) {
            prefs.edit().putInt(KEY_USER_ID, value).apply()
        }

    /**
     * Reads an empty string when unset; storing null removes the key, so the next read also gives
     * an empty string.
     */
    var webLoginCookie: String?
        get() = prefs.getString(KEY_WEB_COOKIE, "")
        set(value) = prefs.edit().putString(KEY_WEB_COOKIE, value).apply()

    companion object {
        private const val PREF_NAME = "GiliAnime_pref"
        private const val KEY_SHOULD_SHOW_RATE_APP = "should_show_rate_app"
        private const val KEY_CURRENT_DETAIL_OPEN = "current_detail_open_key"
        private const val KEY_USER_NAME = "user_name_key"
        private const val KEY_USER_ID = "user_id_key"
        private const val KEY_WEB_COOKIE = "web_cookie_key"
    }
}
