package com.mineza.ustadapiconsumer.ui.screens.oneroster

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.mineza.httpoveripc.core.SimpleTextResponse
import com.mineza.ustadapiconsumer.util.ext.IpcRequestContext

/**
 * Clears the status, body and error before sending so the screen never shows a previous response or
 * error beside a new request; a status of zero means no response yet.
 */
internal suspend fun sendPutRequest(
    ipcContext: IpcRequestContext,
    onSendPut: suspend IpcRequestContext.(String) -> SimpleTextResponse,
    statusCode: MutableIntState,
    responseBody: MutableState<String?>,
    putBodyJson: MutableState<String>,
    errMessage: MutableState<String?>,
) {
    try {
        statusCode.intValue = 0
        responseBody.value = null
        errMessage.value = null

        val response = ipcContext.onSendPut(putBodyJson.value)
        statusCode.intValue = response.statusCode
        responseBody.value = response.responseBody
    }catch(e: Throwable) {
        errMessage.value = e.message
        Log.e("PutScreen", e.message.toString(), e)
    }
}
