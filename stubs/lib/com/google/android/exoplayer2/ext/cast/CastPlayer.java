// Stand-in for ExoPlayer's cast extension (extension-cast, not served here): a player on a cast
// context that never finds a cast device, so no session is ever available and it offers no
// commands; with only the members the app calls beyond Player's own.
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.framework.CastContext;

public final class CastPlayer extends SimpleBasePlayer {
    @Nullable private SessionAvailabilityListener sessionAvailabilityListener;

    public CastPlayer(CastContext castContext) {
        // The cast context is ignored; ExoPlayer's CastPlayer takes its sessions from the
        // context's session manager.
        super(Looper.getMainLooper());
    }

    /** Sets the listener told of cast sessions; none comes up here. */
    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** No cast device is ever found, so no session is available. */
    public boolean isCastSessionAvailable() {
        return false;
    }

    @Override
    protected State getState() {
        return new State.Builder().build();
    }
}
