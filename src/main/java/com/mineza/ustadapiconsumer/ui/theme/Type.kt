package com.mineza.ustadapiconsumer.ui.theme

import androidx.compose.material.Typography

// Material's default type scale.
val typography = Typography()
