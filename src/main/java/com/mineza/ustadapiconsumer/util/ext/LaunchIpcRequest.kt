/*
 * Starts a coroutine that runs a request block with the hosting activity's IPC client, RawHttp and
 * Json as its receiver.
 */
package com.mineza.ustadapiconsumer.util.ext

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchIpcRequest(
    context: Context,
    block: suspend IpcRequestContext.() -> Unit,
) {
    val activity = context.ipcActivity()
    // If ipcClient is null, nothing is launched and the block never runs.
    val ipcClient = activity.ipcClient ?: return
    val rawHttp = activity.rawHttp
    val json = activity.json
    launch {
        block(IpcRequestContext(ipcClient, rawHttp, json))
    }
}
