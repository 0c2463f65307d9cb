/*
 * OkHttp calls one of the two methods on a background thread. onFailure logs and hands the opening
 * of the next screen to the UI thread. onResponse writes the body to the zip and takes out only
 * the one JSON entry. Whatever happened before, it then starts importDatabase on the IO
 * dispatcher, which carries on from there.
 */
package startup

import android.util.Log
import com.solvaro.MainActivity
import core.AppState
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The station download's answer: the zip is saved in AppState.filesPath, its db-android-v2.json
 * unzipped beside it and imported. A failed download still opens the next screen.
 * [kind] names the download; the station zip (1) is the only one in this build.
 */
class DownloadCallback(private val activity: MainActivity, kind: Int) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.e("DownloadCallback", "station download failed", e)
        activity.runOnUiThread { activity.openMainScreen() }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // use closes the response and its body on every path out.
            response.use {
                if (it.isSuccessful) {
                    val zip = File(AppState.filesPath + "/re-baza-down-android-json-v2.zip")
                    // copyTo streams the body into the file in chunks, so the zip is never held
                    // whole in memory.
                    zip.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    ZipInputStream(zip.inputStream()).use { zin ->
                        var entry = zin.nextEntry
                        while (entry != null) {
                            // Other entries are skipped, since nextEntry moves past them. An
                            // earlier JSON file is overwritten only when the zip contains the
                            // entry.
                            if (entry.name == "db-android-v2.json") {
                                File(AppState.filesPath + "/db-android-v2.json").outputStream().use { out -> zin.copyTo(out) }
                            }
                            entry = zin.nextEntry
                        }
                    }
                } else {
                    Log.e("DownloadCallback", "station download answered " + it.code)
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here; the import below still runs afterwards.
            Log.e("DownloadCallback", "station zip not saved", e)
        }
        // Without the JSON the import keeps the old stations and opens the next screen.
        CoroutineScope(Dispatchers.IO).launch {
            MainActivity.importDatabase(activity)
        }
    }
}
