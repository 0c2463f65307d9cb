/*
 * Station record read from JSON: four text fields and five integer fields, each bound by its JSON
 * key.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fails the whole parse if an Int key holds a fractional or out-of-range number.
 */
@Keep
data class Tstations (
    @SerializedName("stationid"   ) val stationid   : Int,
    @SerializedName("name"        ) val name        : String,
    @SerializedName("streampath"  ) val streampath  : String,
    @SerializedName("stateid"     ) val stateid     : Int,
    @SerializedName("topstation"  ) val topstation  : Int,
    @SerializedName("webpath"     ) val webpath     : String,
    @SerializedName("streamtype"  ) val streamtype  : Int,
    @SerializedName("songn"       ) val songn       : String,
    @SerializedName("recommend"   ) val recommend   : Int
)
