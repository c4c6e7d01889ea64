/*
 * Stand-in for the platform app's HTTP-over-IPC service, which can't be had here. It answers the
 * OneRoster calls of the API consumer app from an in-memory store, on a thread of its own: PUT
 * stores the body, GET gives back what was put (404 for an unknown id), a student's results for a
 * class are the stored results of that student whose line item belongs to that class, and a user's
 * classes come from the roster below. A request without a Bearer token gets 401.
 */
package com.example.platformapp

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.mineza.httpoveripc.client.HttpOverIpcClient.Companion.KEY_HTTP_BYTES
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import rawhttp.core.HttpVersion
import rawhttp.core.RawHttp
import rawhttp.core.RawHttpHeaders
import rawhttp.core.RawHttpRequest
import rawhttp.core.RawHttpResponse
import rawhttp.core.StatusLine
import rawhttp.core.body.StringBody

/** A user of the stand-in's roster, with the classes (sourcedId to title) that they belong to. */
class RosterUser(val accountName: String, val sourcedId: String, val classes: Map<String, String>)

val roster = listOf(
    RosterUser(
        "student1", "student-sourced-id",
        mapOf("clazz-sourced-id" to "Mathematics", "clazz-2-sourced-id" to "Science"),
    ),
    RosterUser("student2", "student-2-sourced-id", mapOf("clazz-sourced-id" to "Mathematics")),
)

class PlatformIpcService : Service() {

    private val rawHttp = RawHttp()

    // Only the handler thread touches these, so they need no locking.
    private val lineItems = mutableMapOf<String, JsonObject>()

    private val results = mutableMapOf<String, JsonObject>()

    private val handlerThread = HandlerThread("PlatformIpcService").apply { start() }

    private val messenger = Messenger(Handler(handlerThread.looper) { message ->
        val requestBytes = message.data.getByteArray(KEY_HTTP_BYTES)!!
        val request = rawHttp.parseRequest(requestBytes.inputStream())
        val response = runCatching { answer(request.eagerly()) }
            .getOrElse { response(400, "Bad Request", it.toString()) }
        val responseBytes = ByteArrayOutputStream().also { response.writeTo(it) }
        message.replyTo.send(Message.obtain().apply {
            data = Bundle().apply { putByteArray(KEY_HTTP_BYTES, responseBytes.toByteArray()) }
        })
        true
    })

    override fun onBind(intent: Intent): IBinder = messenger.binder

    override fun onDestroy() {
        handlerThread.quitSafely()
    }

    private fun answer(request: RawHttpRequest): RawHttpResponse<*> {
        if (!request.headers.getFirst("Authorization").orElse("").startsWith("Bearer ")) {
            return response(401, "Unauthorized", "No bearer token")
        }
        // Each path segment is decoded by itself, so an id holding an encoded "/" stays one id. A
        // "+" in a path is a plus sign, not a space as in a form.
        val path = request.uri.rawPath.split("/")
            .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val tail = path.takeLast(5)
        return when {
            request.method == "GET" && tail.size == 5 && tail[0] == "classes" && tail[2] == "students"
                && tail[4] == "results" -> json(JsonArray(results.values.filter { result ->
                    result.refId("student") == tail[3] && lineItems[result.refId("lineItem")]
                        ?.refId("class") == tail[1]
                }))
            request.method == "GET" && path.size >= 3 && path[path.size - 3] == "users"
                && path.last() == "classes" -> roster.find { it.sourcedId == path[path.size - 2] }
                ?.let { user ->
                    json(buildJsonArray {
                        user.classes.forEach { (sourcedId, title) ->
                            add(buildJsonObject { put("sourcedId", sourcedId); put("title", title) })
                        }
                    })
                } ?: notFound()
            path.size >= 2 && path[path.size - 2] in listOf("lineItems", "results") -> {
                val store = if (path[path.size - 2] == "lineItems") lineItems else results
                when (request.method) {
                    "PUT" -> {
                        val body = request.body.get().decodeBodyToString(Charsets.UTF_8)
                        json(Json.parseToJsonElement(body).jsonObject.also { store[path.last()] = it })
                    }
                    "GET" -> store[path.last()]?.let { json(it) } ?: notFound()
                    else -> response(405, "Method Not Allowed", request.method)
                }
            }
            else -> notFound()
        }
    }

    private fun JsonObject.refId(key: String) =
        get(key)?.jsonObject?.get("sourcedId")?.jsonPrimitive?.content

    private fun notFound() = response(404, "Not Found", "Not found")

    private fun json(element: JsonElement) = response(200, "OK", element.toString(), "application/json")

    private fun response(
        status: Int, reason: String, body: String, contentType: String = "text/plain",
    ) =
        RawHttpResponse<Void>(null, null, StatusLine(HttpVersion.HTTP_1_1, status, reason),
            RawHttpHeaders.empty(), null).withBody(StringBody(body, contentType))
}
