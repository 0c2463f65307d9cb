/*
 * A record read from JSON pairing an integer id with a name.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Tstates (
    @SerializedName("id"   ) val id   : Int,
    @SerializedName("name" ) val name : String
)
