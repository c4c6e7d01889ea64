/*
 * Lets a user edit a OneRoster result as JSON text and PUT it through the IPC client, following
 * the same flow as the line item screen. The callback decodes the text into a JsonObject to find
 * sourcedId and uses it to target the results collection. It sends the original text, not a
 * re-encoded copy, so field order and spacing reach the server as typed.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.runtime.Composable
import com.mineza.httpoveripc.core.SimpleTextRequest
import com.mineza.httpoveripc.core.ext.asSimpleTextResponse
import com.mineza.ustadapiconsumer.GetTokenResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Auth headers come from tokenResult when it is present; otherwise an empty header map is sent.
 */
@Composable
fun PutResultScreen(
    tokenResult: GetTokenResult?
) {
    // The template's lineItem and student references are sample values only, because the callback
    // reads nothing from the body except sourcedId.
    PutScreen(
        textFieldLabel = "Result (JSON)",
        defaultJson =  """
{
  "sourcedId": "result-sourced-id",
  "status": "active",
  "dateLastModified": "2024-05-12T16:47:14.044Z",
  "metaData": null,
  "lineItem": {
    "href": "http://localhost",
    "sourcedId": "lineitem-sourced-id",
    "type": "lineItem"
  },
  "student": {
    "href": "http://localhost/",
    "sourcedId": "student-sourced-id",
    "type": "student"
  },
  "score": 5,
  "scoreDate": "2024-05-12T16:47:14.046Z",
  "comment": "OK, not great, not terrible"
}""".trimIndent(),
        onSendPut = { ipcContext, resultJson ->
            val resultObj = ipcContext.json.decodeFromString(
                JsonObject.serializer(),
                resultJson,
            )

            val sourcedId = resultObj["sourcedId"]?.jsonPrimitive?.content
                ?: throw IllegalArgumentException("No sourcedid")

            // The sourcedId is a single path segment, e.g. "a b/c" gives "/results/a%20b%2Fc".
            val putResultUrl = oneRosterUrl(tokenResult, "results", sourcedId)

            ipcContext.ipcClient.send(
                request = SimpleTextRequest(
                    method = SimpleTextRequest.Method.PUT,
                    url = putResultUrl,
                    headers = tokenResult?.authHeaders() ?: emptyMap(),
                    body = resultJson,
                ).toRawHttpRequest(ipcContext.rawHttp)
            ).asSimpleTextResponse()
        }

    )
}
