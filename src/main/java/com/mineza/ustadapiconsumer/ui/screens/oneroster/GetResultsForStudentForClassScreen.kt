/*
 * Builds a Compose screen that takes a student and a class sourcedId and shows the results list
 * and raw JSON that ResultsItem passes back. Four remembered state variables hold the inputs and
 * outputs. ResultsItem gets both ids, the token, a coroutine scope and the context, and writes
 * back only through onSetResults and onSetRawJson. Each write recomposes the rows below it.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

@Composable
fun GetResultsForStudentForClassScreen(
    tokenResult: GetTokenResult?,
) {
    // Starts from tokenResult's sourcedId, or empty when either is null; remember has no key, so a
    // later tokenResult does not reset what the user typed.
    var studentSourcedId by remember {
        mutableStateOf(
            tokenResult?.sourcedId ?: ""
        )
    }
    var classSourcedId by remember { mutableStateOf("") }
    // Empty at first, so no result rows render until onSetResults supplies a list.
    var results by remember { mutableStateOf(listOf<OneRosterResult>()) }
    // Null means no JSON yet and hides both raw JSON items.
    var rawJson by remember { mutableStateOf<String?>(null) }

    // Coroutines launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    LazyColumn {
        item {
            OutlinedTextField(
                value = studentSourcedId,
                onValueChange = { studentSourcedId = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                label = { Text("Student sourcedId") }
            )
        }

        item {
            ClassSourcedIdItem(
                classSourcedId = classSourcedId,
                onValueChange = { classSourcedId = it }
            )
        }

        item {
            ResultsItem(
                scope = scope,
                context = context,
                tokenResult = tokenResult,
                classSourcedId = classSourcedId,
                studentSourcedId = studentSourcedId,
                onSetResults = {
                    results = it
                },
                onSetRawJson = {
                    rawJson = it
                }
            )
        }

        // One row per result in list order; the whole list is replaced on each onSetResults call.
        items(results) { result ->
            OneRosterResultItem(result)
        }

        // let gives the non-null string, so the header and body appear together or not at all.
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
