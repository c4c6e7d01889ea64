/*
 * A Compose screen that lets the user type a sourced ID and, on "Execute", launches a line item
 * request through launchIpcRequest in the screen's coroutine scope. The typed ID, status code and
 * response JSON live in remembered state holders that are handed to GetLineItemRequest together
 * with the token result. The result area is drawn only once the status code holds a nonzero value.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.launchIpcRequest

/**
 * tokenResult may be null; the screen does not check it and passes it on unchanged.
 */
@Composable
fun GetLineItemScreen(
    tokenResult: GetTokenResult?
) {
    val sourcedId = remember {
        mutableStateOf("")
    }

    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current

    // Zero serves as the "no response yet" marker, so a response whose code is 0 would stay
    // hidden.
    val statusCode = remember {
        mutableIntStateOf(0)
    }
    // Null until a response body is set; a null body is shown as empty text.
    val responseJson = remember {
        mutableStateOf<String?>(null)
    }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
    ) {
        OutlinedTextField(
            value = sourcedId.value,
            onValueChange = {
                sourcedId.value = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
            label = {
                Text("Sourced ID")
            }
        )

        Button(
            onClick = {
                // Sends the line item request over IPC and stores the result for display
                coroutineScope.launchIpcRequest(
                    context,
                    GetLineItemRequest(tokenResult, sourcedId, statusCode, responseJson)
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Text(
                text = "Execute"
            )
        }


        // Recomposition re-evaluates this check whenever intValue changes, so the results appear
        // as soon as a nonzero code is stored.
        if(statusCode.intValue != 0) {
            Text(
                text = statusCode.intValue.toString(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )

            Text(
                text = responseJson.value ?: "",
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}
