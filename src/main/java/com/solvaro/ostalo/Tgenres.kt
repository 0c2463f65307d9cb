package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Kept from shrinking; equals and hashCode cover id, name and ord together.
 */
@Keep
data class Tgenres (
    @b_2("id"   ) val id   : Int,
    @b_2("name" ) val name : String,
    @b_2("ord"  ) val ord  : Int
)
