/*
 * Supplies the Cast framework with its settings when a Cast context is created. getCastOptions
 * reads the receiver app id from shared preferences and builds the media notification and
 * expanded-controller options. It joins these with launch options into one CastOptions. The inner
 * ImagePickerImpl chooses which image from the media metadata the notification and controller
 * dialogs show.
 */
package com.evveria.mainapp.cast

import android.content.Context
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        // Falls back to the literal "YOUR_CAST_APP_ID" both when the key is absent and when
        // getString returns null.
        val castId =
            context.getSharedPreferences("GiliAnime_pref", Context.MODE_PRIVATE)
                .getString("google_cast_app_id", "YOUR_CAST_APP_ID")?:"YOUR_CAST_APP_ID"

        // Six actions are listed, and intArrayOf(1, 2) selects indices 1 and 2 (rewind and toggle
        // playback) for the compact notification view.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(listOf(MediaIntentReceiver.ACTION_SKIP_PREV, MediaIntentReceiver.ACTION_REWIND,
                MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_FORWARD,
                MediaIntentReceiver.ACTION_SKIP_NEXT,
                MediaIntentReceiver.ACTION_STOP_CASTING), intArrayOf(1, 2))
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setImagePicker(ImagePickerImpl())
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val launchOptions = LaunchOptions.Builder().setAndroidReceiverCompatible(true).build()

        return CastOptions.Builder()
            .setReceiverApplicationId(castId)
            .setCastMediaOptions(mediaOptions)
            .setLaunchOptions(launchOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider> {
        // No extra session providers are returned, so only Cast sessions are offered.
        return ArrayList()
    }

    inner class ImagePickerImpl : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, imageHints: ImageHints): WebImage? {
            if (mediaMetadata == null || !mediaMetadata.hasImages()) {
                return null
            }
            val images = mediaMetadata.images
            // A single image is used for every request. With two or more, the route-controller
            // dialog background gets images[0] and every other request gets images[1]. Example:
            // images [A, B, C] give A for the dialog background and B for the notification.
            return when {
                images.isEmpty() -> {
                    null
                }
                images.size == 1 -> {
                    images[0]
                }
                else -> {
                    if (imageHints.type == ImagePicker.IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND) images[0] else images[1]
                }
            }
        }
    }
}
