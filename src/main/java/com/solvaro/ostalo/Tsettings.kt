package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * atime holds an Int, while the four apv values take the wider Long range.
 */
@Keep
data class Tsettings (
    @b_2("atime" ) val atime : Int,
    @b_2("apva"  ) val apva  : Long,
    @b_2("apvh"  ) val apvh  : Long,
    @b_2("apvs"  ) val apvs  : Long,
    @b_2("apvi"  ) val apvi  : Long
)
