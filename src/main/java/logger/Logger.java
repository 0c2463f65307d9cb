/*
 * Static helpers around Android's debug log. logArgs writes the arguments in their Arrays.toString
 * form as one debug message; log writes nothing.
 */
package logger;

import android.util.Log;

import java.util.Arrays;

/** A small debug logger; its messages go to the Android log under the tag "Logger". */
public final class Logger {
    private static final String TAG = "Logger";

    /** Logs the given arguments on one line. */
    public static void logArgs(Object[] args) {
        // For example, the arguments a and 2 log as "[a, 2]".
        Log.d(TAG, Arrays.toString(args));
    }

    /** The message of these calls was dropped by the shrinker, so there is nothing to log. */
    public static void log() {
    }
}
