/*
 * One record read from JSON with an integer id, a name and an ord integer.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Tgenres (
    @SerializedName("id"   ) val id   : Int,
    @SerializedName("name" ) val name : String,
    @SerializedName("ord"  ) val ord  : Int
)
