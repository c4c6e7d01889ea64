/*
 * Pairs an href with a sourcedId that kotlinx.serialization can encode and decode.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import kotlinx.serialization.Serializable

@Serializable
data class GUIDRef(
    val href: String,
    val sourcedId: String
)
