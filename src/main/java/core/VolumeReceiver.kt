/*
 * On each broadcast it receives, reads the current music stream volume and sets it on StateHub's
 * volume. Which broadcasts arrive depends on how the receiver is registered.
 */
package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import state.StateHub

/** Passes the music volume to StateHub.volume whenever the system volume changes. */
class VolumeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        StateHub.get().volume.value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
