/*
 * Stand-in for the platform app's offline-auth (sign-in) screen, which can't be had here: it signs
 * in the first user of the stand-in roster at once and answers RESULT_OK with a new token.
 */
package com.example.platformapp

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mineza.ustadapiconsumer.GetOfflineAuthActivityResultContract.Companion.EXTRA_ENDPOINT_URL
import com.mineza.ustadapiconsumer.GetOfflineAuthActivityResultContract.Companion.EXTRA_ONEROSTER_URL
import com.mineza.ustadapiconsumer.GetOfflineAuthActivityResultContract.Companion.EXTRA_SOURCED_ID
import java.util.UUID

class OfflineAuthActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = roster.first()
        setResult(RESULT_OK, Intent()
            .putExtra(AccountManager.KEY_ACCOUNT_NAME, user.accountName)
            .putExtra(AccountManager.KEY_AUTHTOKEN, UUID.randomUUID().toString())
            .putExtra(EXTRA_SOURCED_ID, user.sourcedId)
            .putExtra(EXTRA_ENDPOINT_URL, ENDPOINT_URL)
            .putExtra(EXTRA_ONEROSTER_URL, "${ENDPOINT_URL}api/oneroster"))
        finish()
    }

    companion object {
        /** Requests never go to this address: the app sends them to the platform app over IPC. */
        const val ENDPOINT_URL = "https://platform.example/"
    }
}
