package com.mineza.ustadapiconsumer.ui.screens.oneroster

import com.mineza.httpoveripc.core.SimpleTextRequest
import com.mineza.httpoveripc.core.SimpleTextResponse
import com.mineza.httpoveripc.core.ext.asSimpleTextResponse
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import java.net.URLEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * Sends a GET of {onerosterUrl}/{pathSegments...} with the token's auth headers. Each segment is
 * URL-encoded by itself, so an id holding "/" or "?" stays one path segment.
 */
internal suspend fun IpcRequestContext.sendOneRosterGet(
    tokenResult: GetTokenResult?,
    vararg pathSegments: String,
): SimpleTextResponse {
    val url = URLBuilder().takeFrom(tokenResult?.onerosterUrl ?: "").apply {
        encodedPath += pathSegments.joinToString("") {
            "/" + URLEncoder.encode(it, "UTF-8").replace("+", "%20")
        }
    }.build()

    return ipcClient.send(
        SimpleTextRequest(
            method = SimpleTextRequest.Method.GET,
            url = url,
            headers = tokenResult?.authHeaders() ?: emptyMap(),
        ).toRawHttpRequest(rawHttp)
    ).asSimpleTextResponse()
}

/**
 * The list that a 200 response holds; any other status gives an empty list, and its body is shown
 * as it came.
 */
internal fun <T> IpcRequestContext.decodeList(
    response: SimpleTextResponse,
    serializer: KSerializer<T>,
): List<T> = if (response.statusCode == 200) {
    json.decodeFromString(ListSerializer(serializer), response.responseBody)
} else {
    emptyList()
}
