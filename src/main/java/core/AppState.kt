/*
 * Mutable globals that screens and the player service read and write directly, with no locking and
 * no saving. Every value resets when the process restarts. The icon typeface is loaded from assets
 * once and then cached.
 */
package core

import android.content.Context
import android.graphics.Typeface
import android.media.audiofx.Equalizer

/** State shared by the screens and the player service for the life of the process. */
object AppState {
    /** The equalizer on the player's audio session, made by the player service. */
    @JvmField var equalizer: Equalizer? = null
    @JvmField var filesPath = ""
    @JvmField var filesDirPath = ""
    @JvmField var language = ""
    @JvmField var statusText = ""
    @JvmField var startupAllowed = true
    @JvmField var updateDialogShown = false
    @JvmField var isPaused = false
    @JvmField var startTime = 0L

    private var iconTypeface: Typeface? = null

    /** The icon font (assets/fonts/icons.ttf) for the icon characters on buttons. */
    @JvmStatic
    fun typeface(context: Context): Typeface =
        iconTypeface ?: Typeface.createFromAsset(context.assets, "fonts/icons.ttf").also { iconTypeface = it }

    /**
     * A second name for typeface; both return the same cached font.
     */
    @JvmStatic
    fun getTypeface(context: Context): Typeface = typeface(context)

    /**
     * A null versionName reads as an empty string.
     */
    @JvmStatic
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
