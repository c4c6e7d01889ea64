/*
 * Stand-in for the HTTP-over-IPC library's asSimpleTextResponse (no registry serves the library).
 */
package com.mineza.httpoveripc.core.ext

import com.mineza.httpoveripc.core.SimpleTextResponse
import rawhttp.core.RawHttpResponse

fun RawHttpResponse<*>.asSimpleTextResponse() = SimpleTextResponse(
    statusCode = statusCode,
    responseBody = body.map { it.decodeBodyToString(Charsets.UTF_8) }.orElse(""),
)
