package com.mineza.ustadapiconsumer.ui.screens.oneroster

import kotlinx.serialization.Serializable

/**
 * A OneRoster result: the score a student received for a line item.
 */
@Serializable
data class OneRosterResult(
    val sourcedId: String,

    val lineItem: GUIDRef,

    val student: GUIDRef,

    val score: Float,
)
