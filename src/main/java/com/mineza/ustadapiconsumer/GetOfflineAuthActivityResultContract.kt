/*
 * Makes the platform app's offline-auth screen launchable for a result. createIntent names the
 * action and the package explicitly. parseResult reads the account name, token, sourcedId and both
 * URLs from the returned extras.
 */
package com.mineza.ustadapiconsumer

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the platform app's offline-auth screen; its result code and extras become a
 * GetTokenResult. The screen takes no input, so launch(null) starts it.
 */
class GetOfflineAuthActivityResultContract : ActivityResultContract<Unit?, GetTokenResult>() {

    /**
     * setPackage limits resolution to the platform app, so no other app that declares the same
     * action can receive the request.
     */
    override fun createIntent(context: Context, input: Unit?): Intent =
        Intent(ACTION_GET_OFFLINE_AUTH).setPackage(IpcClientBindActivity.PLATFORM_APP_PACKAGE)

    /**
     * When the user backs out, the intent is null and every field is null; resultCode alone
     * records the outcome.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = GetTokenResult(
        resultCode = resultCode,
        accountName = intent?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
        authToken = intent?.getStringExtra(AccountManager.KEY_AUTHTOKEN),
        sourcedId = intent?.getStringExtra(EXTRA_SOURCED_ID),
        endpointUrl = intent?.getStringExtra(EXTRA_ENDPOINT_URL),
        onerosterUrl = intent?.getStringExtra(EXTRA_ONEROSTER_URL),
    )

    companion object {
        // Built from the package constant, so changing PLATFORM_APP_PACKAGE changes the action
        // too.
        const val ACTION_GET_OFFLINE_AUTH =
            "${IpcClientBindActivity.PLATFORM_APP_PACKAGE}.GET_OFFLINE_AUTH"
        // The result intent is read under these exact keys, so the auth screen must put its extras
        // under the same names.
        const val EXTRA_SOURCED_ID = "sourcedId"
        const val EXTRA_ENDPOINT_URL = "endpointUrl"
        const val EXTRA_ONEROSTER_URL = "onerosterUrl"
    }
}
