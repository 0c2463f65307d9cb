/*
 * One process-wide instance of plain MutableLiveData fields, reached through get(); calling the
 * constructor makes a separate hub that no one else sees. setValue must run on the main thread, so
 * writers on other threads need postValue.
 */
package state

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import core.RadioStation

/**
 * The state the main screen observes and the player service sets. get() is the one shared hub.
 */
class StateHub {
    val stationName = MutableLiveData<String>()
    val streamTitle = MutableLiveData<String>()
    val isPlaying = MutableLiveData<Boolean>()
    val errorCount = MutableLiveData<Int>()
    val metadataId = MutableLiveData<Int>()
    val universalStations = MutableLiveData<List<RadioStation>>()
    val searchStations = MutableLiveData<List<RadioStation>>()
    val stationListVisible = MutableLiveData<Boolean>()
    val selectedStation = MutableLiveData<RadioStation>()
    val showAds = MutableLiveData<Boolean>()
    val volume = MutableLiveData<Int>()

    /** The main screen starts on its tabs: the station list panel of an earlier screen is closed. */
    fun initialize(activity: Activity) {
        get().stationListVisible.value = false
    }

    companion object {
        /**
         * Created when the companion first loads; every get() returns this same object.
         */
        private val hub = StateHub()

        @JvmStatic
        fun get(): StateHub = hub
    }
}
