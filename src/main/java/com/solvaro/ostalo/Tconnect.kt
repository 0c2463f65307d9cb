/*
 * Pairs the integers read from the JSON keys idstation and idgenre.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Tconnect (
    @SerializedName("idstation" ) val idstation : Int,
    @SerializedName("idgenre"   ) val idgenre   : Int
)
