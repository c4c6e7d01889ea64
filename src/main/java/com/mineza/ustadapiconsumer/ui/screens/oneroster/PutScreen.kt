/*
 * Composable screen that sends an editable request body as a PUT over IPC and shows the outcome.
 * Four remembered states hold the body, the status code, the response body and an error message.
 * The body field writes to one of them; the button hands all four to sendPutRequest inside a
 * coroutine. The status and error states decide what appears below the button.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.mineza.httpoveripc.core.SimpleTextResponse
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext
import com.mineza.ustadapiconsumer.util.ext.launchIpcRequest

/**
 * Lets the user edit a request body and send it as a PUT request over IPC, then shows the
 * response status and body, or the error if the request failed.
 */
@Composable
fun PutScreen(
    textFieldLabel: String,
    defaultJson: String,
    onSendPut: suspend (ipcContext: IpcRequestContext, body: String) -> SimpleTextResponse
) {
    val context = LocalContext.current
    // This scope is tied to the composition, so a request still running is cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // remember has no key, so defaultJson only seeds the first composition; a later change to the
    // parameter does not reset text the user already has.
    val putBodyJson = remember {
        mutableStateOf(defaultJson)
    }

    // Zero stands for "no response yet" and keeps the response row hidden.
    val putResponseCode = remember {
        mutableIntStateOf(0)
    }

    // Null means there is no body to show; the row then prints only the code.
    val putResponseBody: MutableState<String?> = remember {
        mutableStateOf(null)
    }

    // Null hides the error text.
    val errorMessage: MutableState<String?> = remember {
        mutableStateOf(null)
    }

    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        OutlinedTextField(
            value = putBodyJson.value,
            onValueChange = { putBodyJson.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp, horizontal = 16.dp),
            label = { Text(textFieldLabel) },
            singleLine = false,
            maxLines = 20,
        )

        Button(
            onClick = {
                coroutineScope.launchIpcRequest(context) {
                    // The lambda receiver is passed as the IPC context, together with the caller's
                    // send function and every state this screen reads.
                    sendPutRequest(this, onSendPut, putResponseCode, putResponseBody, putBodyJson,
                        errorMessage)
                }
            },
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 8.dp, horizontal = 16.dp),
        ) {
            Text("Send PUT")
        }



        // A non-zero code shows the row; for example, code 204 with a null body renders as "204 ".
        if(putResponseCode.value != 0) {
            ListItem(
                headlineContent = {
                    Text("${putResponseCode.value} ${putResponseBody.value ?: ""}")
                },
                supportingContent = {
                    Text("Response")
                }
            )
        }

        // The error is checked separately from the code, so an error and an earlier response row
        // can both be visible.
        errorMessage.value?.also {
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp)
            )
        }
    }
}
