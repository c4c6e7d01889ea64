/*
 * Checks the start screen against the bound service: the local endpoint line, the token rows after
 * signing in, keeping the old token when declined, and copying a row's text. It also checks that
 * plain HTTP sent to the local port is forwarded through IPC with the same status codes the
 * service returns.
 */
package com.mineza.ustadapiconsumer

import android.accounts.AccountManager
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class StartScreenTest : HostedAppTest() {

    private fun localEndpoint(): String {
        waitForText("http://localhost:", substring = true)
        return composeRule.onNodeWithText("http://localhost:", substring = true)
            .fetchSemanticsNode().config[SemanticsProperties.Text]
            .first().text
    }

    @Test
    fun startShowsGetTokenAndTheBoundLocalEndpoint() {
        composeRule.onNodeWithText("Get token").assertExists()
        // The port must be nonzero. The port flow starts at 0 and only receives the real port once
        // the service has bound.
        assertTrue(Regex("http://localhost:[1-9][0-9]*/").matches(localEndpoint()))
    }

    @Test
    fun getTokenShowsTheTokenRowsAndTheApiButtons() {
        val result = getToken()!!
        val accountName = result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)!!
        val token = result.getStringExtra(AccountManager.KEY_AUTHTOKEN)!!
        // The toast joins the account name and token from the result extras with " / ".
        assertEquals("Got token: $accountName / $token", ShadowToast.getTextOfLatestToast())
        // Each value and its label are checked, along with the five API buttons.
        listOf(token, "AuthToken", accountName, "Account name", "student-sourced-id", "Sourced id",
            "https://platform.example/", "Endpoint URL", "https://platform.example/api/oneroster",
            "OneRoster API Url", "Get classes for user", "Put line item", "Get line item",
            "Put result", "Get results for student for class",
        ).forEach { composeRule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun declinedTokenToastsAndKeepsThePreviousToken() {
        val token = getToken()!!.getStringExtra(AccountManager.KEY_AUTHTOKEN)!!
        // A declined request returns RESULT_CANCELED with no intent. The toast must say so, and
        // the token already shown must stay.
        getToken(declined = true)
        assertEquals("User declined", ShadowToast.getTextOfLatestToast())
        composeRule.onNodeWithText(token).assertExists()
    }

    @Test
    fun clickOnARowCopiesItsText() {
        getToken()
        // Clicking the row copies its value, not its label.
        composeRule.onNodeWithText("https://platform.example/api/oneroster").performScrollTo()
            .performClick()
        val clipboard = composeRule.activity.getSystemService(Context.CLIPBOARD_SERVICE)
            as ClipboardManager
        assertEquals("https://platform.example/api/oneroster",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun localEndpointForwardsRequestsThroughTheIpcClient() {
        // The service matches only the trailing path segments, so the api/oneroster prefix passes
        // through unexamined.
        val lineItemUrl = localEndpoint() + "api/oneroster/lineItems/item-1"
        fun send(method: String, auth: Boolean, body: String? = null): Pair<Int, String> {
            val connection = URL(lineItemUrl).openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (auth) connection.setRequestProperty("Authorization", "Bearer token-1")
            body?.let {
                connection.doOutput = true
                connection.outputStream.use { out -> out.write(it.toByteArray()) }
            }
            // HttpURLConnection throws on inputStream for a status of 400 or above, so error
            // bodies are read from errorStream.
            val stream = if (connection.responseCode < 400) connection.inputStream
                else connection.errorStream
            return connection.responseCode to stream.bufferedReader().readText()
        }
        // The steps depend on order: first 404 for an unknown id, then the PUT stores it, then GET
        // echoes it exactly. A request with no Authorization header gets 401 even though the item
        // exists.
        assertEquals(404, send("GET", auth = true).first)
        send("PUT", auth = true, body = """{"sourcedId":"item-1","title":"Quiz"}""")
        assertEquals(200 to """{"sourcedId":"item-1","title":"Quiz"}""", send("GET", auth = true))
        assertEquals(401, send("GET", auth = false).first)
    }
}
