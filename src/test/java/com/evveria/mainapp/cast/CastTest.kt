/*
 * Checks the cast options that CastOptionsProvider builds from the app's state. The receiver id is
 * read from the stored preference, and both the media controls and the notification open
 * ExpandedControlsActivity. The provider's image picker returns the second image of the metadata
 * for the expanded controller's background, and null when the metadata has no images.
 */
package com.evveria.mainapp.cast

import android.app.Application
import android.net.Uri
import com.evveria.testing.AppTestRunner
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppPreferences

/**
 * The Cast framework reads its options from the provider the manifest names.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class CastTest {
    @Test
    fun optionsUseTheStoredReceiverAndOpenTheExpandedControls() {
        val context = RuntimeEnvironment.getApplication()
        // app-config's cast app id, as MovieViewModel stores it.
        AppPreferences(context).prefs.edit().putString("google_cast_app_id", "4F8B3483").commit()

        // commit() writes the preference synchronously, so the id is stored before the provider
        // builds its options.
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
        // Only the image type matters to this check; width and height are zero.
        val background = ImageHints(ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND, 0, 0)
        assertEquals("http://127.0.0.1/b.png", picker.onPickImage(metadata, background)!!.url.toString())
        // With no images at all, the picker returns null rather than failing.
        assertNull(picker.onPickImage(MediaMetadata(), background))
    }
}
