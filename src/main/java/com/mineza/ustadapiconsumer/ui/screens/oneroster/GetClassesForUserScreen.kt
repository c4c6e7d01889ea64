/*
 * Screen for one OneRoster call. It keeps an editable user sourcedId, the decoded classes and the
 * raw response body in remembered state. The button launches an IPC GET of users/{id}/classes. The
 * result sets both the list rows and the raw JSON section, and any response body is shown even
 * when no classes decode.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.launchIpcRequest

/**
 * Gets the classes of a user (the token's user unless edited) and shows one row per class, then
 * the raw JSON.
 */
@Composable
fun GetClassesForUserScreen(
    tokenResult: GetTokenResult?,
) {
    // Seeded once from the token's sourcedId, with an empty field when there is no token. remember
    // has no key, so a token that arrives later does not refill the field.
    var userSourcedId by remember {
        mutableStateOf(tokenResult?.sourcedId ?: "")
    }
    // Stays empty until a request returns; a non-200 response resets it to empty through
    // decodeList.
    var classes by remember { mutableStateOf(listOf<ClazzData>()) }
    // Null hides the Raw JSON section. Any response, error or not, sets it.
    var rawJson by remember { mutableStateOf<String?>(null) }

    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    LazyColumn {
        item {
            OutlinedTextField(
                value = userSourcedId,
                onValueChange = { userSourcedId = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                label = { Text("User sourcedId") }
            )
        }

        item {
            Button(
                onClick = {
                    scope.launchIpcRequest(context) {
                        // Sends GET {onerosterUrl}/users/{id}/classes, with the id encoded as one
                        // path segment; for example "a b/c" becomes "a%20b%2Fc".
                        val response = sendOneRosterGet(
                            tokenResult, "users", userSourcedId, "classes"
                        )
                        // A 200 body that is not a list of classes throws here, before rawJson is
                        // set.
                        classes = decodeList(response, ClazzData.serializer())
                        rawJson = response.responseBody
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text("Get classes")
            }
        }

        // One row per class: the title as the headline and the sourcedId beneath it.
        items(classes) { clazz ->
            ListItem(
                headlineContent = { Text(clazz.title) },
                supportingContent = { Text(clazz.sourcedId) },
            )
        }

        // Both items appear only after some response has arrived.
        rawJson?.let {
            item {
                Text("Raw JSON")
            }

            item {
                RawJsonItem(it)
            }
        }
    }
}
