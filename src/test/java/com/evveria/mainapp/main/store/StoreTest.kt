/*
 * Tests the store opened from the profile's avatar-frame button: picking an avatar, buying and
 * selecting a frame, uploading a cropped image as an avatar, the refusals when coins run short,
 * and the coin bonus earned by playback. openStore launches the app once per test and waits until
 * both the avatar and frame lists are filled. Coin counts are read from the store's coin label, or
 * from the backend's user-info endpoint. A guest starts with 200 coins, unless the server's
 * new_user_coins config is changed before launch.
 */
package com.evveria.mainapp.main.store

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImage
import com.evveria.R
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.profile.ProfileFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 25: the store opened from the profile (avatars, frames for coins, avatar upload). */
@RunWith(AppTestRunner::class)
class StoreTest {
    @get:Rule
    val app = AppRule()

    /**
     * Set either by openStore or directly in watchingEarnsTheCoinBonus, which launches first and
     * opens the store later.
     */
    private lateinit var activity: MainActivity

    private fun openStore(): StoreFragment {
        // Reuses an activity that is already launched, so a test can open the store after working
        // elsewhere in the same activity.
        if (!::activity.isInitialized) activity = app.launch()
        activity.findViewById<View>(R.id.user_avatar).performClick()
        // Also waits for the user info, because the store needs it for the coin count.
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null && activity.viewModel.userInfo.value != null }
        app.shown(ProfileFragment.TAG)!!.requireView().findViewById<View>(R.id.button_avatar_frame).performClick()
        val store = app.awaitShown(StoreFragment.TAG) as StoreFragment
        // Both adapters must hold items before the tests pick rows by position.
        app.awaitUntil { store.avatarAdapter!!.itemCount > 0 && store.frameAdapter!!.itemCount > 0 }
        return store
    }

    /**
     * The label's text as shown, for example "200".
     */
    private fun coins(store: StoreFragment) = store.requireView().findViewById<TextView>(R.id.tv_user_coin).text.toString()

    /** The item view of a store list, laid out by its RecyclerView. */
    private fun item(store: StoreFragment, list: Int, position: Int): View {
        // The lambda assigns view when it finds a holder, and awaitUntil returns only after that,
        // so view is always set before it is read.
        lateinit var view: View
        app.awaitUntil {
            val holder = store.requireView().findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)
            holder?.itemView?.also { view = it } != null
        }
        return view
    }

    private fun frameTab(store: StoreFragment) {
        // Tab 1 switches the store to the frame list.
        store.requireView().findViewById<TabLayout>(R.id.switch_content).getTabAt(1)!!.select()
        app.settle()
    }

    @Test
    fun buyAndSelectAFrameAndAnAvatar() {
        val store = openStore()
        // A new guest holds 200 coins.
        assertEquals("200", coins(store))
        // Tapping avatar row 1 makes that avatar the one in use, with no purchase step.
        item(store, R.id.rcv_store_avatar, 1).performClick()
        app.awaitUntil { store.avatarAdapter!!.avatars[1].isUsing == true }
        frameTab(store)
        item(store, R.id.rcv_store_frame, 1).findViewById<View>(R.id.btn_buy).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        // The frame costs 100 coins, so 200 drops to 100 after the purchase is confirmed.
        app.awaitUntil { coins(store) == "100" }
        // After the purchase, the same row offers a select button.
        val select = item(store, R.id.rcv_store_frame, 1).findViewById<TextView>(R.id.btn_select)
        assertEquals(View.VISIBLE, select.visibility)
        select.performClick()
        // Row 1 of the frame list holds the frame with id 2.
        app.awaitUntil { store.frameAdapter!!.selectedFrame?.id?.toInt() == 2 }
        store.requireView().findViewById<View>(R.id.button_back).performClick()
        // Going back makes the profile show the chosen frame, whose URL ends in frame-2.png.
        app.awaitUntil { app.shown(ProfileFragment.TAG) != null && activity.viewModel.userInfo.value?.avatarFrameUrl?.endsWith("frame-2.png") == true }
        val profile = app.shown(ProfileFragment.TAG)!!.requireView()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.user_ava_frame).visibility)
        assertTrue(activity.viewModel.userInfo.value!!.avatarUrl!!.endsWith("avatar-2.png"))
    }

    @Test
    fun withoutEnoughCoinsBuyingAndUploadingAreRefused() {
        // Set before openStore launches the app, so the guest is created with 50 coins.
        app.server.config["new_user_coins"] = 50
        val store = openStore()
        store.requireView().findViewById<View>(R.id.btn_upload_avatar).performClick()
        assertEquals(activity.getString(R.string.error_not_enough_coin), ShadowToast.getTextOfLatestToast())
        // No activity was started, so the image cropper never opened.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // Clears the first toast, so the next assertion can only see a toast from the frame
        // purchase.
        ShadowToast.reset()
        frameTab(store)
        item(store, R.id.rcv_store_frame, 1).findViewById<View>(R.id.btn_buy).performClick()
        assertEquals(activity.getString(R.string.error_not_enough_coin), ShadowToast.getTextOfLatestToast())
        // The purchase is refused before any confirm dialog is created.
        assertEquals(null, store.confirmDialog)
    }

    @Test
    fun croppedImageUploadsAsTheNewAvatar() {
        val store = openStore()
        store.requireView().findViewById<View>(R.id.btn_upload_avatar).performClick()
        // The upload button starts the crop activity, and its intent is kept to send the result
        // back.
        val cropIntent = shadowOf(activity).nextStartedActivity
        // The crop screen can't be driven here: its result, a cropped file, is handed back.
        val file = File.createTempFile("crop", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Builds the crop result from a three-byte temporary file, with the same URI for the
        // original and the cropped image.
        val result = CropImage.ActivityResult(Uri.fromFile(file), Uri.fromFile(file), null, FloatArray(8), Rect(), 0, Rect(), 1)
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK,
            Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        // Five avatars are expected once the upload is added.
        app.awaitUntil { store.avatarAdapter!!.itemCount == 5 }
        // The uploaded avatar is last in the list and is the one in use.
        assertEquals(true, store.avatarAdapter!!.avatars.last().isUsing)
        // The upload costs 100 coins: 200 drops to 100.
        app.awaitUntil { coins(store) == "100" }
        assertEquals("Spent 100 coins to upload your avatar.",
            store.requireView().findViewById<TextView>(R.id.upload_description).text.toString())
    }

    /** Job 31: five minutes of playback in the detail screen earn the video bonus (10 coins). */
    @Test
    fun watchingEarnsTheCoinBonus() {
        activity = app.launch()
        activity.openMovie(1, true, false)
        // The bonus timer needs the detail fragment's player to exist.
        app.awaitUntil { (activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(1)) as DetailFragment?)?.player != null }
        // After the delay the detail posts the bonus.
        app.awaitUntil(30_000) {
            // Each poll also moves the main looper's clock by a fifth of the bonus delay, so about
            // five polls cover the full delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DetailFragment.COIN_BONUS_DELAY_MS / 5))
            // Reads the coins from the server for the device id that AppRule sets. 210 is the
            // starting 200 plus the 10-coin bonus.
            URL(app.server.baseUrl + "user-info?device_id=robolectric-device&device_info=x").readText().contains("\"coins\":210")
        }
        activity.supportFragmentManager.popBackStack()
        // Returning to home is awaited before openStore taps the avatar.
        app.awaitUntil { activity.findViewById<View>(R.id.user_avatar).isShown }
        val store = openStore()
        // The store's label shows the bonus as well.
        app.awaitUntil { coins(store) == "210" }
    }
}
