/*
 * Stand-in for the HTTP-over-IPC library's SimpleTextRequest (no registry serves the library):
 * only the members that the API consumer app calls.
 */
package com.mineza.httpoveripc.core

import io.ktor.http.Url
import rawhttp.core.RawHttp
import rawhttp.core.RawHttpHeaders
import rawhttp.core.RawHttpRequest
import rawhttp.core.body.StringBody

class SimpleTextRequest(
    val method: Method,
    val url: Url,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
) {
    enum class Method { GET, PUT }

    fun toRawHttpRequest(rawHttp: RawHttp): RawHttpRequest {
        val request = rawHttp.parseRequest("$method $url HTTP/1.1").withHeaders(
            RawHttpHeaders.newBuilder().apply {
                headers.forEach { (name, value) -> with(name, value) }
            }.build()
        )
        return body?.let { request.withBody(StringBody(it, "application/json")) } ?: request
    }
}
