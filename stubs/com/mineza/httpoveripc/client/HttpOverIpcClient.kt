/*
 * Stand-in for the HTTP-over-IPC library's client, which no registry serves: a small working
 * replacement with only what the API consumer app calls. A request goes to the bound service over
 * an Android Messenger as raw HTTP bytes; the reply comes back the same way.
 */
package com.mineza.httpoveripc.client

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.suspendCancellableCoroutine
import rawhttp.core.RawHttp
import rawhttp.core.RawHttpRequest
import rawhttp.core.RawHttpResponse

class HttpOverIpcClient(
    binder: IBinder,
    private val rawHttp: RawHttp,
) {
    private val messenger = Messenger(binder)

    // Replies arrive on this thread, never on the UI thread, so a caller blocked on the UI thread
    // (or one with no looper at all) still gets its answer.
    private val replyThread = HandlerThread("HttpOverIpcClient").apply { start() }

    suspend fun send(request: RawHttpRequest): RawHttpResponse<*> {
        val requestBytes = ByteArrayOutputStream().also { request.eagerly().writeTo(it) }.toByteArray()
        return suspendCancellableCoroutine { continuation ->
            val replyHandler = Handler(replyThread.looper) { reply ->
                continuation.resumeWith(runCatching {
                    rawHttp.parseResponse(reply.data.getByteArray(KEY_HTTP_BYTES)!!.inputStream()).eagerly()
                })
                true
            }
            messenger.send(Message.obtain().apply {
                data = Bundle().apply { putByteArray(KEY_HTTP_BYTES, requestBytes) }
                replyTo = Messenger(replyHandler)
            })
        }
    }

    companion object {
        /** The Bundle key under which a message carries its raw HTTP request or response. */
        const val KEY_HTTP_BYTES = "httpBytes"
    }
}
