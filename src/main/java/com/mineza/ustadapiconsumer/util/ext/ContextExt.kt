/*
 * Finds the Activity behind a Context by following its ContextWrapper chain, so UI code can reach
 * the IpcClientBindActivity.
 */
package com.mineza.ustadapiconsumer.util.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.mineza.ustadapiconsumer.IpcClientBindActivity

fun Context.getActivityContext(): Activity {
    // Recurses one baseContext per call until an Activity appears. A context that is neither an
    // Activity nor a wrapper throws IllegalArgumentException.
    return when(this){
        is Activity -> this
        is ContextWrapper -> baseContext.getActivityContext()
        else -> throw IllegalArgumentException("Not an activity context")
    }
}

/**
 * The cast throws ClassCastException if the hosting activity is not an IpcClientBindActivity.
 */
fun Context.ipcActivity(): IpcClientBindActivity = getActivityContext() as IpcClientBindActivity
