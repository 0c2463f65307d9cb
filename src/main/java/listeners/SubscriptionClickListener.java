/*
 * Chooses by the button number fixed at construction. 0 starts a purchase through the activity's
 * billing connector and stays on the screen; any other value takes the free-plan path.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.solvaro.GlavniActivity;
import com.solvaro.SubscriptionActivity;

import core.AppPrefs;
import core.AppServices;

/**
 * The subscription screen's buttons: 1 the free plan, recorded (1 under subscriptionKey) before the
 * main screen opens; 0 the premium plan, bought through the screen's store connection.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    private final SubscriptionActivity activity;
    private final int button;

    public SubscriptionClickListener(SubscriptionActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            activity.subscription.billingConnector.purchase(activity);
            return;
        }
        AppPrefs prefs = AppServices.prefs();
        // Written before the next screen starts, so code there that reads subscriptionKey already
        // sees 1.
        prefs.preferences.edit().putLong(prefs.subscriptionKey, 1L).apply();
        activity.startActivity(new Intent(activity, GlavniActivity.class));
        // Finishing takes this screen off the back stack, so Back from the main screen does not
        // return here.
        activity.finish();
    }
}
