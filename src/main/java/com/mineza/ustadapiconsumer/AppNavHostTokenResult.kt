package com.mineza.ustadapiconsumer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Creates the initial, empty token state for the nav host.
internal object AppNavHostTokenResult : () -> MutableState<GetTokenResult?> {
    override fun invoke(): MutableState<GetTokenResult?> {
        // Null means no token yet. Each call returns a new, separate state holder.
        return mutableStateOf(null)
    }
}
