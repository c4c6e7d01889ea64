/*
 * Bundles the IPC client, RawHttp and Json instances that request blocks receive as their
 * receiver.
 */
package com.mineza.ustadapiconsumer.util.ext

import com.mineza.httpoveripc.client.HttpOverIpcClient
import kotlinx.serialization.json.Json
import rawhttp.core.RawHttp

data class IpcRequestContext(
    val ipcClient: HttpOverIpcClient,
    val rawHttp: RawHttp,
    val json: Json,
)
