/*
 * Makes an element copy the given text to the clipboard when clicked, then confirm with a long
 * "Copied!" toast.
 */
package com.mineza.ustadapiconsumer.util.ext

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

fun Modifier.copyClickable(
    text: String,
    clipboardManager: ClipboardManager,
    context: Context,
) = clickable {
    // The text is wrapped in AnnotatedString because Compose's ClipboardManager.setText takes that
    // type rather than a String.
    clipboardManager.setText(AnnotatedString(text))
    Toast.makeText(context, "Copied!", Toast.LENGTH_LONG).show()
}
