/*
 * Stand-in for the HTTP-over-IPC library's SimpleTextResponse (no registry serves the library):
 * a response's status code and its body as text.
 */
package com.mineza.httpoveripc.core

data class SimpleTextResponse(
    val statusCode: Int,
    val responseBody: String,
)
