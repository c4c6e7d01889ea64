package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.mineza.httpoveripc.core.SimpleTextRequest
import com.mineza.httpoveripc.core.ext.asSimpleTextResponse
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import java.net.URLEncoder

/**
 * Fetches one line item by the current sourcedId over IPC.
 */
internal class GetLineItemLambda(
    private val tokenResult: GetTokenResult?,
    private val sourcedIdDelegate: MutableState<String>,
    private val statusCodeDelegate: MutableIntState,
    private val responseJsonDelegate: MutableState<String?>
) : suspend (IpcRequestContext) -> Unit {
    override suspend fun invoke(context: IpcRequestContext) {
        // With no token result the base is an empty string, so the request has no OneRoster host.
        val url = URLBuilder().takeFrom(tokenResult?.onerosterUrl ?: "").apply {
            // The sourcedId is URL-encoded before appending so characters like "/" or "?" stay
            // inside one path segment instead of adding segments or a query.
            encodedPath += "/lineItems/" + URLEncoder.encode(sourcedIdDelegate.value, "UTF-8")
                .replace("+", "%20")

        }.build()

        val request = SimpleTextRequest(
            method = SimpleTextRequest.Method.GET,
            url = url,
            headers = tokenResult?.authHeaders() ?: emptyMap()
        )


        val ipcTextResponse = context.ipcClient.send(
            request.toRawHttpRequest(context.rawHttp)
        ).asSimpleTextResponse()

        // Status and body are stored for every response, including error codes, so the screen
        // shows whatever the server returned.
        statusCodeDelegate.intValue = ipcTextResponse.statusCode
        responseJsonDelegate.value = ipcTextResponse.responseBody
    }
}
