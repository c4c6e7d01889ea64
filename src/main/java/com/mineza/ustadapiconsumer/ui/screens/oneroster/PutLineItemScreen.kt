/*
 * Lets a user edit a OneRoster line item as JSON text and send it as an HTTP PUT through the IPC
 * client. PutScreen supplies the editor and calls the callback with the IPC context and the
 * current text. The callback parses that text only to read sourcedId, builds the lineItems URL
 * from it, and sends the unchanged text as the body.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.runtime.Composable
import com.mineza.httpoveripc.core.SimpleTextRequest
import com.mineza.httpoveripc.core.ext.asSimpleTextResponse
import com.mineza.ustadapiconsumer.GetTokenResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * When tokenResult is null, the request is still sent, but with no auth headers.
 */
@Composable
fun PutLineItemScreen(
    tokenResult: GetTokenResult?
) {
    // Unless the user edits it, the template's sourcedId "line-item-sourced-id" becomes the last
    // path segment of the PUT URL. Malformed JSON or a missing sourcedId makes the callback throw
    // before anything is sent.
    PutScreen(
        textFieldLabel = "LineItem (JSON)",
        defaultJson = """
{
      "sourcedId": "line-item-sourced-id",
      "status": "active",
      "dateLastModified": "2023-03-14T10:09:04.004Z",
      "metadata": {},
      "title": "Your-Title",
      "description": "Your-description",
      "assignDate": "2023-03-14T10:09:04.004Z",
      "dueDate": "2024-03-14T10:09:04.013Z",
      "class": {
        "href": "clazz-sourced-id",
        "sourcedId": "clazz-sourced-id",
        "type": "class"
      },
      "category": {
        "href": "category",
        "sourcedId": "category",
        "type": "category"
      },
      "resultValueMin": 0,
      "resultValueMax": 100
    }
""".trimIndent(),
        onSendPut = { ipcContext, lineItemJson ->
            val lineItemObj = ipcContext.json.decodeFromString(
                JsonObject.serializer(),
                lineItemJson,
            )
            val sourcedId = lineItemObj["sourcedId"]?.jsonPrimitive?.content
                ?: throw IllegalArgumentException("No sourcedid")

            val putLineItemUrl = oneRosterUrl(tokenResult, "lineItems", sourcedId)

            ipcContext.ipcClient.send(
                request = SimpleTextRequest(
                    method = SimpleTextRequest.Method.PUT,
                    url = putLineItemUrl,
                    headers = tokenResult?.authHeaders() ?: emptyMap(),
                    body = lineItemJson,
                ).toRawHttpRequest(ipcContext.rawHttp)
            ).asSimpleTextResponse()
        }
    )
}
