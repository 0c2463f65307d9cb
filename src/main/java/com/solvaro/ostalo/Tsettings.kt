/*
 * Settings block read from JSON: one Int and four Long fields, the Long ones holding values past
 * the Int range.
 */
package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Tsettings (
    @SerializedName("atime" ) val atime : Int,
    @SerializedName("apva"  ) val apva  : Long,
    @SerializedName("apvh"  ) val apvh  : Long,
    @SerializedName("apvs"  ) val apvs  : Long,
    @SerializedName("apvi"  ) val apvi  : Long
)
