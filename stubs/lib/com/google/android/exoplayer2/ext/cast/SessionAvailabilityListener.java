// Stand-in for ExoPlayer's cast extension (extension-cast, not served here): the listener the cast
// player tells when a cast session comes up or ends.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
