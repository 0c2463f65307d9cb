/*
 * Makes a paid answer a one-way switch. The premium marker is stored, so AppPrefs.isSubscribed2
 * reads true from then on, and the subscription screen is replaced by the main screen.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import com.solvaro.GlavniActivity;

import core.AppPrefs;
import core.AppServices;

/**
 * Takes the store's pro status for the subscription screen (kind 1, the only kind this build
 * makes): a paid answer records the premium marker and opens the main screen; unpaid leaves the
 * screen as it is.
 */
public final class SubscriptionCallback {
    private final Activity activity;

    public SubscriptionCallback(int kind, Activity activity) {
        this.activity = activity;
    }

    public void onProStatus(boolean pro) {
        if (!pro) {
            return;
        }
        AppPrefs prefs = AppServices.prefs();
        // The marker must equal the value isSubscribed2 compares against, or premium is never
        // recognised.
        prefs.preferences.edit().putLong(prefs.subscriptionKey, 1735685997971L).apply();
        activity.startActivity(new Intent(activity, GlavniActivity.class));
        // finish removes the subscription screen, so Back does not return to it.
        activity.finish();
    }
}
