package com.solvaro.ostalo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

    @Keep
    data class JsonSer (
        @b_2("tconnect"   ) val tconnect   : List<Tconnect>,
        @b_2("tgenres"    ) val tgenres    : List<Tgenres>,
        @b_2("tstates"    ) val tstates    : List<Tstates>,
        @b_2("tstations"  ) val tstations  : List<Tstations>,
        @b_2("tsettings"  ) val tsettings  : Tsettings
    )
