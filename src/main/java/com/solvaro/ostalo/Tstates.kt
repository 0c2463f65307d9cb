package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Kept from shrinking; two entries with equal id and name are equal.
 */
@Keep
data class Tstates (
    @b_2("id"   ) val id   : Int,
    @b_2("name" ) val name : String
)
