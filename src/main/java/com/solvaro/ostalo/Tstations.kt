package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Kept from shrinking; topstation, streamtype and recommend are plain Ints, and every String is
 * non-nullable.
 */
@Keep
data class Tstations (
    @b_2("stationid"   ) val stationid   : Int,
    @b_2("name"        ) val name        : String,
    @b_2("streampath"  ) val streampath  : String,
    @b_2("stateid"     ) val stateid     : Int,
    @b_2("topstation"  ) val topstation  : Int,
    @b_2("webpath"     ) val webpath     : String,
    @b_2("streamtype"  ) val streamtype  : Int,
    @b_2("songn"       ) val songn       : String,
    @b_2("recommend"   ) val recommend   : Int
)
