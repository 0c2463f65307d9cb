package radio

import android.content.Context

/** What the player service keeps for the life of the process: the app's name and the error count. */
object Globals {
    /** Player errors in a row; playback starting again sets it back to 0. */
    @JvmField var errorCount = 0

    /** The app's label, as the launcher shows it. */
    @JvmStatic
    fun appName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
