/*
 * One class serves two registrations; any kind other than 0 takes the tick branch. The pause is
 * sent as a broadcast with the package-scoped playStream action, the same way the service's other
 * commands arrive.
 */
package radio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import state.StateHub

/**
 * The player service's system receivers; kind picks which: 0, audio becoming noisy (headphones
 * unplugged), pauses the player through the service's own playStream action; 1, the time tick,
 * ends a pending interstitial request once a minute has passed since it was raised.
 */
class PlayerReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) {
            context.sendBroadcast(Intent(context.packageName + ".playStream").putExtra("playRadioStation", "pause"))
        } else if (StateHub.get().showAds.value == true) {
            StateHub.get().showAds.value = false
        }
    }
}
