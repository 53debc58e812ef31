package com.evveria.mainapp.cast

import android.app.Application
import android.app.Dialog
import android.net.Uri
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ActionType
import unnamed.AppPreferences
import unnamed.CastActionAdapter
import unnamed.CastActionModel

/**
 * The Cast framework reads its options from the provider the manifest names; with a session,
 * PlayerActivity's play button opens the cast action dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastTest {
    @Test
    fun optionsUseTheStoredReceiverAndOpenTheExpandedControls() {
        val context = RuntimeEnvironment.getApplication()
        // app-config's cast app id, as MovieViewModel stores it.
        AppPreferences(context).prefs.edit().putString("google_cast_app_id", "4F8B3483").commit()

        val options = CastOptionsProvider().getCastOptions(context)

        assertEquals("4F8B3483", options.receiverApplicationId)
        val media = options.castMediaOptions!!
        assertEquals(ExpandedControlsActivity::class.java.name, media.expandedControllerActivityClassName)
        assertEquals(ExpandedControlsActivity::class.java.name, media.notificationOptions!!.targetActivityClassName)
        // PlayerActivity puts the thumbnail in twice; the background hint takes the second.
        val picker: ImagePicker = CastOptionsProvider().ImagePickerImpl()
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            addImage(WebImage(Uri.parse("http://127.0.0.1/a.png")))
            addImage(WebImage(Uri.parse("http://127.0.0.1/b.png")))
        }
        val background = ImageHints(ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND, 0, 0)
        assertEquals("http://127.0.0.1/b.png", picker.onPickImage(metadata, background)!!.url.toString())
        assertNull(picker.onPickImage(MediaMetadata(), background))
    }

    @Test
    fun castActionDialogListsItsActionsAndHandsOnThePick() {
        // PlayerActivity's theme, under which it builds the dialog.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val dialog = Dialog(context).apply { setContentView(R.layout.dialog_cast_action) }
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_cast_action)
        list.layoutManager = LinearLayoutManager(context)
        val picked = mutableListOf<ActionType>()
        list.adapter = CastActionAdapter(context).apply {
            items = mutableListOf(
                CastActionModel(context.getString(R.string.cast_now_item), ActionType.CAST_NOW),
                CastActionModel(context.getString(R.string.add_to_queue_item), ActionType.ADD_TO_QUEUE),
                CastActionModel(context.getString(R.string.play_on_phone_item), ActionType.PLAY_ON_PHONE)
            )
            onItemClickListener = object : CastActionAdapter.OnItemClickListener {
                override fun onItemClick(type: ActionType) {
                    picked += type
                }
            }
        }
        dialog.show()
        ShadowLooper.idleMainLooper()

        assertEquals(3, list.childCount)
        assertEquals(context.getString(R.string.play_on_phone_item), (list.getChildAt(2) as TextView).text.toString())
        list.getChildAt(1).performClick()
        assertEquals(listOf(ActionType.ADD_TO_QUEUE), picked)
    }
}
