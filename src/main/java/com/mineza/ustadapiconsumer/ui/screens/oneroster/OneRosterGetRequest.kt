package com.mineza.ustadapiconsumer.ui.screens.oneroster

import com.mineza.httpoveripc.core.SimpleTextRequest
import com.mineza.httpoveripc.core.SimpleTextResponse
import com.mineza.httpoveripc.core.ext.asSimpleTextResponse
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import java.net.URLEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * {onerosterUrl}/{pathSegments...}, appended to any base path of onerosterUrl. Each segment is
 * URL-encoded by itself, so an id holding "/" or "?" stays one path segment. URLEncoder does form
 * encoding, so its "+" for a space is put back as "%20".
 */
internal fun oneRosterUrl(tokenResult: GetTokenResult?, vararg pathSegments: String): Url =
    URLBuilder().takeFrom(tokenResult?.onerosterUrl ?: "").apply {
        encodedPath += pathSegments.joinToString("") {
            "/" + URLEncoder.encode(it, "UTF-8").replace("+", "%20")
        }
    }.build()

/**
 * Sends a GET of [oneRosterUrl] with the token's auth headers.
 */
internal suspend fun IpcRequestContext.sendOneRosterGet(
    tokenResult: GetTokenResult?,
    vararg pathSegments: String,
): SimpleTextResponse {
    return ipcClient.send(
        SimpleTextRequest(
            method = SimpleTextRequest.Method.GET,
            url = oneRosterUrl(tokenResult, *pathSegments),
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
