/*
 * Drives the account flows reachable from the profile screen through the real UI: register, log in
 * and out, change or reset a password, edit the profile, go back, and open the privacy page. Each
 * test starts the app through AppRule, opens the profile from the home avatar, and then works only
 * with view clicks, typed text, dialogs and toasts. Server answers reach the UI only while
 * AppRule's awaitUntil or settle pump the main looper. The helpers keep one order: tap a button,
 * wait for the next fragment to be visible, type, tap, then wait for a dialog, a toast or the
 * profile.
 */
package com.evveria.mainapp.main.profile

import android.content.ClipboardManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evveria.R
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment
import com.evveria.mainapp.main.editprofile.EditProfileFragment
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.login.LoginFragment
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 19-24 and 26, each started from the profile screen (the avatar on home). */
@RunWith(AppTestRunner::class)
class AccountTest {
    @get:Rule
    val app = AppRule()

    /**
     * Only openProfile sets this, so every test calls it before reading activity or its viewModel.
     */
    private lateinit var activity: MainActivity

    /**
     * The fragment is fetched again after the wait, because app.shown returns a fragment only
     * while it is visible.
     */
    private fun openProfile(): ProfileFragment {
        activity = app.launch()
        activity.findViewById<View>(R.id.user_avatar).performClick()
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null }
        // awaitUntil returns as soon as the profile is visible, so settle then runs 20 more 50 ms
        // steps to let the profile's first requests answer.
        app.settle()
        return app.shown(ProfileFragment.TAG) as ProfileFragment
    }

    private fun tap(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).performClick()
    private fun type(f: Fragment, id: Int, text: String) = f.requireView().findViewById<EditText>(id).setText(text)
    /**
     * Only this view's own flag is checked, not its parents', and both INVISIBLE and GONE count as
     * not visible.
     */
    private fun visible(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the newest dialog only, so an earlier error dialog does not hide a later message. It
     * gives null when there is no dialog or the dialog has no description view.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.description)?.text?.toString()

    private fun register(profile: ProfileFragment, name: String, password: String) {
        tap(profile, R.id.button_register)
        val login = app.awaitShown(LoginFragment.TAG)
        type(login, R.id.edt_account_name, name)
        type(login, R.id.edt_email, "$name@example.com")
        type(login, R.id.edt_password, password)
        type(login, R.id.edt_reconfirm_password, password)
        tap(login, R.id.btn_register)
        // After a successful register the app returns to the profile. The same profile instance is
        // then checked by the caller.
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null }
        app.settle()
    }

    /**
     * Unlike register, this does not wait for the profile, because a refused login stays on the
     * login screen. The login fragment is returned so the caller can check it or type into it
     * again.
     */
    private fun logIn(profile: ProfileFragment, name: String, password: String): Fragment {
        tap(profile, R.id.button_login)
        val login = app.awaitShown(LoginFragment.TAG)
        type(login, R.id.edt_account_name, name)
        type(login, R.id.edt_password, password)
        tap(login, R.id.btn_login)
        // Gives the login request one second to answer before the caller asserts.
        app.settle()
        return login
    }

    private fun logOut(profile: ProfileFragment) {
        tap(profile, R.id.button_logout)
        // Confirms through the dialog's btn_ok. The success dialogs in the other tests use
        // ok_button instead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        // Waits on the same profile instance that was passed in, until it shows the logged-out
        // buttons.
        app.awaitUntil { visible(profile, R.id.button_login) }
    }

    @Test
    fun registerLogOutAndLogIn() {
        val profile = openProfile()
        // A fresh device is a guest, so the profile offers to register.
        assertTrue(visible(profile, R.id.button_register))
        register(profile, "neo", "secret1")
        assertFalse(visible(profile, R.id.button_register))
        assertTrue(visible(profile, R.id.button_logout))
        logOut(profile)
        // An empty password is refused before any request; a wrong one shows the server's message.
        val login = logIn(profile, "neo", "")
        // The login screen is still visible after the empty password, which shows it was refused.
        assertTrue(login.isVisible)
        logIn(profile, "neo", "wrong")
        // The dialog text is the server's error message, compared as a literal string.
        assertEquals("Wrong password", dialogText())
        // The right password is typed into the fragment returned by the first attempt, and only
        // the password field changes.
        type(login, R.id.edt_password, "secret1")
        tap(login, R.id.btn_login)
        // Waiting on the logout button as well as the visible profile proves the login succeeded,
        // not just that the profile came back.
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null && visible(profile, R.id.button_logout) }
        // The name comes from the activity's view model, which is filled from the server's answer.
        assertEquals("neo", activity.viewModel.getUserName())
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        val profile = openProfile()
        register(profile, "trin", "old-pass")
        tap(profile, R.id.button_change_password)
        val change = app.awaitShown(ChangePasswordFragment.TAG)
        // A wrong current password is tried first, so the server must refuse it before the real
        // change.
        type(change, R.id.edt_current_password, "not-it")
        type(change, R.id.edt_new_password, "new-pass")
        type(change, R.id.edt_reconfirm_new_password, "new-pass")
        tap(change, R.id.btn_change_password)
        app.awaitUntil { dialogText() == "Wrong current password" }
        // Only the current password is retyped, because the new and reconfirm fields keep their
        // text after the error dialog.
        type(change, R.id.edt_current_password, "old-pass")
        tap(change, R.id.btn_change_password)
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null }
        // Success shows a toast with the app's string, not a dialog.
        assertEquals(activity.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast())
        logOut(profile)
        // Logging in with the new password after logging out proves the server stored it.
        logIn(profile, "trin", "new-pass")
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null && visible(profile, R.id.button_logout) }
    }

    @Test
    fun forgotPasswordAsksForAReset() {
        val profile = openProfile()
        register(profile, "morph", "pw")
        logOut(profile)
        tap(profile, R.id.button_forgot_password)
        val forgot = app.awaitShown(ForgotPasswordFragment.TAG)
        type(forgot, R.id.edt_email, "nobody@example.com")
        tap(forgot, R.id.btn_reset_password)
        // An unknown email brings back the server's error text.
        app.awaitUntil { dialogText() == "No account with this email" }
        type(forgot, R.id.edt_email, "morph@example.com")
        tap(forgot, R.id.btn_reset_password)
        app.awaitUntil { dialogText() == activity.getString(R.string.reset_password_success_desc) }
        // Closing the success dialog returns to the profile.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null }
    }

    @Test
    fun editNameAndCopyId() {
        // No account is registered here, so the edit screen is the guest's.
        val profile = openProfile()
        tap(profile, R.id.button_edit_profile)
        val edit = app.awaitShown(EditProfileFragment.TAG)
        // A guest changes only the name (user/set-name).
        assertFalse(visible(edit, R.id.block_user_login))
        tap(edit, R.id.button_copy_id)
        // primaryClip!! fails the test if the copy button put nothing on the clipboard. Item 0 is
        // compared with the id shown on the screen.
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(edit.requireView().findViewById<TextView>(R.id.user_id).text.toString(), clip.toString())
        type(edit, R.id.edt_user_name, "Kid")
        tap(edit, R.id.button_update)
        app.awaitUntil { dialogText() == activity.getString(R.string.update_profile_success) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // Passes only after the success dialog is closed, the profile is back, and the view model
        // holds the new name.
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null && activity.viewModel.userInfo.value?.username == "Kid" }
    }

    @Test
    fun editFullProfileOfAnAccount() {
        val profile = openProfile()
        register(profile, "switch", "pw1")
        tap(profile, R.id.button_edit_profile)
        val edit = app.awaitShown(EditProfileFragment.TAG)
        // A registered account sees the login block, which holds the email and password fields.
        assertTrue(visible(edit, R.id.block_user_login))
        type(edit, R.id.edt_user_name, "Switch")
        type(edit, R.id.edt_email, "switch@zion.example")
        // The account's password guards the update (user/update).
        type(edit, R.id.edt_password, "bad")
        tap(edit, R.id.button_update)
        // A wrong password refuses the whole update and shows the server's message.
        app.awaitUntil { dialogText() == "Wrong password" }
        type(edit, R.id.edt_password, "pw1")
        tap(edit, R.id.button_update)
        app.awaitUntil { dialogText() == activity.getString(R.string.update_profile_success) }
        // The new email reaches the view model only after the successful update.
        app.awaitUntil { activity.viewModel.userInfo.value?.email == "switch@zion.example" }
    }

    @Test
    fun profileShowsTheUserAndGoesBack() {
        val profile = openProfile()
        // The user info is awaited first, so the button checks run against the loaded guest state.
        app.awaitUntil { activity.viewModel.userInfo.value != null }
        assertTrue(visible(profile, R.id.button_login))
        // A guest has no change-password button and no avatar frame.
        assertFalse(visible(profile, R.id.button_change_password))
        assertFalse(visible(profile, R.id.user_ava_frame))
        tap(profile, R.id.button_back)
        app.awaitUntil { app.shown(HomeFragment.TAG) != null }
    }

    @Test
    fun privacyPolicyOpensInTheWebView() {
        val profile = openProfile()
        tap(profile, R.id.button_privacy)
        val page = app.awaitShown(PrivacyPolicyFragment.TAG)
        // The URL the page loaded on creation is read back from the WebView's shadow.
        val url = shadowOf(page.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl
        // The page stays inside the WebView; other links leave it.
        val client = shadowOf(page.requireView().findViewById<WebView>(R.id.webview)).webViewClient
        // false means the client lets the WebView load this URL itself. The view argument is null,
        // so this holds only while the client does not use it.
        assertFalse(client.shouldOverrideUrlLoading(null, url))
        tap(page, R.id.button_back)
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null }
    }
}
