/*
 * Shows a start screen that gets an offline auth token through an activity result contract, lists
 * the returned token fields and offers buttons for OneRoster API calls. The caller holds the token
 * state. A successful result goes up through onTokenReceived, and the screen redraws from the
 * tokenResult it is given back. The local HTTP port comes from a flow on the hosting activity, so
 * that activity has to be an IpcClientBindActivity. The API buttons appear only while a token
 * result is present.
 */
package com.mineza.ustadapiconsumer.ui.screens

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mineza.ustadapiconsumer.GetOfflineAuthActivityResultContract
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.IpcClientBindActivity
import com.mineza.ustadapiconsumer.util.ext.copyClickable
import com.mineza.ustadapiconsumer.util.ext.getActivityContext

/**
 * Layout shared by every API button: full width, with 16dp padding at the sides and 8dp above and
 * below.
 */
private fun Modifier.apiButton() =
    this.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)

/**
 * Every parameter has a default, so the preview can draw the screen with no token and with no-op
 * click handlers.
 */
@Preview
@Composable
fun StartScreen(
    onClickAccountList: () -> Unit = { },
    tokenResult: GetTokenResult? = null,
    onTokenReceived: (GetTokenResult) -> Unit = {},
    onClickGetClassesForUser: () -> Unit = { },
    onClickPutLineItem: () -> Unit = { },
    onClickGetLineItem: () -> Unit = { },
    onClickPutResult: () -> Unit = { },
    onClickGetResultsForStudentForClass: () -> Unit = { },
) {
    val context = LocalContext.current
    // The launcher survives recomposition. The Get token button launches it with null input, and
    // its callback receives a GetTokenResult built by the contract.
    val startAuthLauncher =
        rememberLauncherForActivityResult(GetOfflineAuthActivityResultContract()) {
            // Only RESULT_OK passes the result on. Any other code, cancellation included, only
            // shows "User declined" and leaves the caller's token unchanged.
            if(it.resultCode == Activity.RESULT_OK) {
                // The screen does not store the token itself. The rows below appear only after the
                // caller hands this result back as tokenResult.
                onTokenReceived(it)
                Toast.makeText(
                    context,
                    "Got token: ${it.accountName} / ${it.authToken}",
                    Toast.LENGTH_LONG
                ).show()
            }else {
                Toast.makeText(
                    context,
                    "User declined",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    val clipboardManager = LocalClipboardManager.current
    val activityContext = context.getActivityContext()
    // The cast requires the host activity to be an IpcClientBindActivity. collectAsState starts at
    // 0 and updates when httpPort emits.
    val clientPort by (activityContext as IpcClientBindActivity).httpPort.collectAsState(0)
    Column(modifier = Modifier.verticalScroll(rememberScrollState())){
        Button(onClick = {
            startAuthLauncher.launch(null)
        }, modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()) {
            Text("Get token")
        }

        // Each field row appears only when that field is non-null. Unlike the rows after it, the
        // auth token row has no copyClickable modifier.
        tokenResult?.authToken?.also { authToken ->
            ListItem(
                headlineContent = {
                    Text(authToken)
                },
                supportingContent = {
                    Text("AuthToken")
                },
            )
        }

        tokenResult?.accountName?.also { accountName ->
            ListItem(
                headlineContent = {
                    Text(accountName)
                },
                modifier = Modifier.copyClickable(accountName, clipboardManager, context),
                supportingContent = {
                    Text("Account name")
                }
            )
        }

        tokenResult?.sourcedId?.also { sourcedId ->
            ListItem(
                headlineContent = {
                    Text(sourcedId)
                },
                modifier = Modifier.copyClickable(sourcedId, clipboardManager, context),
                supportingContent = {
                    Text("Sourced id")
                }
            )
        }

        tokenResult?.endpointUrl?.also { endpointUrl ->
            ListItem(
                headlineContent = {
                    Text(endpointUrl)
                },
                modifier = Modifier.copyClickable(endpointUrl, clipboardManager, context),
                supportingContent = {
                    Text("Endpoint URL")
                }
            )
        }

        tokenResult?.onerosterUrl?.also { oneRosterUrl ->
            ListItem(
                headlineContent = {
                    Text(oneRosterUrl)
                },
                modifier = Modifier.copyClickable(oneRosterUrl, clipboardManager, context),
                supportingContent = {
                    Text("OneRoster API Url")
                }
            )
        }



        ListItem(
            headlineContent = {
                // Port stays 0 until the IPC service has been bound
                Text(if(clientPort != 0) "http://localhost:$clientPort/" else "binding...")
            },
            modifier = Modifier.copyClickable("http://localhost:$clientPort/",
                clipboardManager, context),
            supportingContent = {
                Text("Local HTTP Endpoint (once bound)")
            }
        )

        // These buttons depend only on tokenResult being non-null, not on which of its fields are
        // set.
        tokenResult?.also {
            Text("OneRoster APIs", modifier = Modifier.padding(16.dp, 8.dp))

            // Each button calls the caller's lambda directly, and the screen sends no request
            // itself.
            OutlinedButton(onClick = onClickGetClassesForUser, modifier = Modifier.apiButton()) {
                Text("Get classes for user")
            }

            OutlinedButton(onClick = onClickPutLineItem, modifier = Modifier.apiButton()) {
                Text("Put line item")
            }

            OutlinedButton(onClick = onClickGetLineItem, modifier = Modifier.apiButton()) {
                Text("Get line item")
            }

            OutlinedButton(onClick = onClickPutResult, modifier = Modifier.apiButton()) {
                Text("Put result")
            }

            // Long label, so the modifier goes on its own line. The layout is the same apiButton
            // style as the buttons above.
            OutlinedButton(onClick = onClickGetResultsForStudentForClass,
                modifier = Modifier.apiButton()) {
                Text("Get results for student for class")
            }
        }



    }
}
