/*
 * Fetches a OneRoster line item through an IpcRequestContext, reading the id from Compose state
 * and writing the status code and body back into state holders.
 */
package com.mineza.ustadapiconsumer.ui.screens.oneroster

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.mineza.ustadapiconsumer.GetTokenResult
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext

internal class GetLineItemRequest(
    private val tokenResult: GetTokenResult?,
    private val sourcedId: MutableState<String>,
    private val statusCode: MutableIntState,
    private val responseJson: MutableState<String?>
) : suspend (IpcRequestContext) -> Unit {
    override suspend fun invoke(context: IpcRequestContext) {
        // The id is read at each call, so the latest edit to sourcedId is sent.
        val ipcTextResponse = context.sendOneRosterGet(
            tokenResult, "lineItems", sourcedId.value
        )

        statusCode.intValue = ipcTextResponse.statusCode
        responseJson.value = ipcTextResponse.responseBody
    }
}
