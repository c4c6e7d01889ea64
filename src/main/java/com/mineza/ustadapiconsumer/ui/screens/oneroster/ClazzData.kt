/*
 * Holds a sourcedId and title that kotlinx.serialization can encode and decode.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import kotlinx.serialization.Serializable

@Serializable
data class ClazzData(
    val sourcedId: String,
    val title: String
)
