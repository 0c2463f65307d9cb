package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Data class equality covers both ids, so duplicate pairs compare equal.
 */
@Keep
data class Tconnect (
    @b_2("idstation" ) val idstation : Int,
    @b_2("idgenre"   ) val idgenre   : Int
)
