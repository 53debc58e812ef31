package com.evveria

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.evveria.testing.AppTestRunner
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): starts the backend stand-in on 18080 and the app as Android starts
 * it (the manifest's content providers and Application, then the launcher activity), lets the splash
 * run out, then writes target/screen.png and prints the texts on screen. Not a test: surefire runs
 * it only by name.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        val server = BackendServer().start(18080)
        try {
            // The launcher activity, as the manifest names it (MainActivity).
            val app = RuntimeEnvironment.getApplication()
            // A device has an Android id (the server knows a guest by it); Robolectric's has none.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            // The network answers on real threads and the main looper runs on a paused clock:
            // advance both, past the splash's three seconds and until the screen settles.
            val looper = shadowOf(Looper.getMainLooper())
            repeat(100) {
                Thread.sleep(100)
                looper.idleFor(Duration.ofMillis(100))
            }
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            val dialogs = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
            dialogs.forEach { dialog ->
                // Dialogs have their own windows: drawn centred over the activity.
                val view = dialog.window!!.decorView
                canvas.save()
                canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            File("target").mkdirs()
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: target/screen.png")
            println("Visible texts:")
            (listOf(decor) + dialogs.map { it.window!!.decorView }).forEach { printTexts(it) }
        } finally {
            server.stop()
            stopKoin()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
