/*
 * Material shape set for the theme: small and medium components get 4dp rounded corners, large
 * components get square corners.
 */
package com.mineza.ustadapiconsumer.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes: Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
