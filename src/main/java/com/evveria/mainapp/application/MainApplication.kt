/*
 * Runs the app-wide setup once per process. attachBaseContext runs first and prepares multidex
 * loading, so the classes used in onCreate can be found. onCreate then registers the
 * dependency-injection modules with Koin and subscribes the device to a push topic. On Android 8.0
 * and later it also creates a notification channel, and finally it records advertising consent for
 * Unity Ads and Tapjoy.
 */
package com.evveria.mainapp.application

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.evveria.R
import com.google.firebase.messaging.FirebaseMessaging
import com.tapjoy.Tapjoy
import com.unity3d.ads.metadata.MetaData
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.AppModule
import unnamed.AppModules
import unnamed.DetailModules
import unnamed.ChangePasswordModule
import unnamed.DatabaseConfig
import unnamed.DependencyModule
import unnamed.DiModules
import unnamed.FavoritesModule
import unnamed.FilterModules
import unnamed.KoinModules
import unnamed.NetworkModule
import unnamed.RepositoryModule
import unnamed.ViewModelModule
import unnamed.downloadModule
import unnamed.forgotPasswordModule
import unnamed.searchModule

class MainApplication : MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Loads the secondary dex files during attach, which happens before onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            // Koin logs only errors here; the android context set on the next line is what modules
            // obtain through androidContext().
            androidLogger(Level.ERROR)
            androidContext(this@MainApplication)
            modules(
                listOf(
                    DependencyModule.dependencyModule,
                    NetworkModule.networkModule,
                    AppModule.module,
                    KoinModules.appModule,
                    RepositoryModule.repositoryModule,
                    DatabaseConfig.databaseModule,
                    ViewModelModule.viewModelModule,
                    AppModules.appModule,
                    // The screens' own scopes
                    DetailModules.detailModule, ChangePasswordModule.module, DiModules.module, FavoritesModule.module,
                    FilterModules.module, downloadModule, forgotPasswordModule, searchModule
                )
            )
        }

        // Subscribes to the topic named by the topic_all string resource, so messages sent to that
        // topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic(resources.getString(R.string.topic_all))

        // Notification channels exist only from API 26 (O); on older versions this block is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notificationManager != null && notificationManager.getNotificationChannel("GiliAnime Channel F") == null) {
                val channel = NotificationChannel(
                    "GiliAnime Channel F", "GiliAnime Channel F",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "GiliAnime Notification Channel"
                channel.enableLights(true)
                channel.enableVibration(true)
                // VISIBILITY_PRIVATE shows the notification on a secure lock screen without its
                // content.
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(channel)
            }
        }

        val metaData = MetaData(this)
        // Marks GDPR consent as given in the Unity Ads metadata; the value takes effect only after
        // commit().
        metaData["gdpr.consent"] = true
        metaData.commit()
        Tapjoy.setUserConsent("1");
    }
}
