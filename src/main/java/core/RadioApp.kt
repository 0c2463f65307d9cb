/*
 * Runs once per process before any screen. Firebase is initialised only if no app exists yet,
 * which avoids a duplicate-app error, and then AppServices receives its context.
 */
package core

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/** The program's start: sets up Firebase and hands the application context to AppServices. */
class RadioApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Local placeholder options (no Firebase project); MainActivity switches collection on or
        // off by the stored consent.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
            .setApplicationId("1:000000000000:android:0000000000000000")
            .setApiKey("local")
            .setProjectId("local")
            .build())
        // This must follow super.onCreate and precede any use of AppServices.
        AppServices.init(this)
    }
}
