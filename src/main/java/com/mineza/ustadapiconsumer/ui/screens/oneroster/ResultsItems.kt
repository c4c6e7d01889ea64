/*
 * Building blocks for the results screen. There is a field for the class sourcedId, and a button
 * that runs the results GET and passes the decoded list and raw body back through callbacks. There
 * are also rows for one result and for raw JSON. None of these composables keeps state: the caller
 * owns the ids and the shown values.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.launchIpcRequest
import kotlinx.coroutines.CoroutineScope

/**
 * A controlled field: it shows only what the caller feeds back through onValueChange.
 */
@Composable
fun ClassSourcedIdItem(
    classSourcedId: String,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = classSourcedId,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        label = { Text("Class sourcedId") }
    )
}

/**
 * The button that gets a student's results for a class and hands them, and the raw JSON, back.
 */
@Composable
fun ResultsItem(
    scope: CoroutineScope,
    context: Context,
    tokenResult: GetTokenResult?,
    classSourcedId: String,
    studentSourcedId: String,
    onSetResults: (List<OneRosterResult>) -> Unit,
    onSetRawJson: (String) -> Unit,
) {
    Button(
        onClick = {
            scope.launchIpcRequest(context) {
                // Path classes/{class}/students/{student}/results. Each id is encoded as a single
                // segment, so a "/" inside an id cannot shift the path.
                val response = sendOneRosterGet(
                    tokenResult, "classes", classSourcedId, "students", studentSourcedId, "results"
                )
                // A non-200 response hands back an empty list. onSetRawJson still gets the body,
                // so the error text stays visible.
                onSetResults(decodeList(response, OneRosterResult.serializer()))
                onSetRawJson(response.responseBody)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text("Get results")
    }
}

/**
 * The headline joins the id and score; for example, sourcedId "mine" with score 7.5 reads "mine:
 * 7.5".
 */
@Composable
fun OneRosterResultItem(result: OneRosterResult) {
    ListItem(
        headlineContent = { Text("${result.sourcedId}: ${result.score}") },
        supportingContent = {
            Text("Line item ${result.lineItem.sourcedId}, student ${result.student.sourcedId}")
        },
    )
}

/**
 * Shows the body exactly as received, without reformatting.
 */
@Composable
fun RawJsonItem(json: String) {
    Text(
        text = json,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
