/*
 * Root object Gson fills from one JSON document: four record lists plus a single settings block.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

    /**
     * Keep spares this reflection-filled class from code shrinking.
     */
    @Keep
    data class JsonSer (
        @SerializedName("tconnect"   ) val tconnect   : List<Tconnect>,
        @SerializedName("tgenres"    ) val tgenres    : List<Tgenres>,
        @SerializedName("tstates"    ) val tstates    : List<Tstates>,
        @SerializedName("tstations"  ) val tstations  : List<Tstations>,
        @SerializedName("tsettings"  ) val tsettings  : Tsettings
    )
