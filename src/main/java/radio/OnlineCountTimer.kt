/*
 * The length is read once, at construction: atime minutes, 20 when unset, times 60 000 ms. A later
 * change applies only to a new timer.
 */
package radio

import android.os.CountDownTimer
import com.solvaro.ostalo.ServisPlayer
import core.AppServices
import state.StateHub

/**
 * Counts the time the player is on air: started when playback starts, cancelled when it stops.
 * After atime minutes (the station list's setting, 3–99, stored by the import) of listening it
 * raises showAds, which the main screen answers with an interstitial, and counts again.
 */
class OnlineCountTimer(service: ServisPlayer) : CountDownTimer(
    AppServices.prefs().let { it.preferences.getInt(it.atimeKey, 20) } * 60_000L, 60_000L
) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        StateHub.get().showAds.value = true
        // Restarting from onFinish repeats the same length, so showAds is raised every atime
        // minutes until cancel.
        start()
    }
}
