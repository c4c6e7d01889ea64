package com.mineza.ustadapiconsumer

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.platformapp.OfflineAuthActivity
import com.example.platformapp.PlatformIpcService
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity as the start launches it, with the host's part done: the platform app's service
 * intent is bound to the stand-in service of stubs/, and the result of the stand-in offline-auth
 * screen is handed back to the app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostedAppTest {

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val intent = IpcClientBindActivity.ipcServiceIntent()
            val service = Robolectric.buildService(PlatformIpcService::class.java, intent).create()
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent,
                ComponentName(IpcClientBindActivity.PLATFORM_APP_PACKAGE, PlatformIpcService::class.java.name),
                service.get().onBind(intent),
            )
        }
    }

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    fun waitForText(text: String, substring: Boolean = false) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Clicks "Get token" and answers the auth screen that the app starts: as the stand-in answers,
     * or, when declined, as a user who backs out. Gives the result intent that the app got.
     */
    fun getToken(declined: Boolean = false): Intent? {
        composeRule.onNodeWithText("Get token").performClick()
        val activity = composeRule.activity
        val started = shadowOf(activity).nextStartedActivityForResult
        val auth = if (declined) null else shadowOf(
            Robolectric.buildActivity(OfflineAuthActivity::class.java, Intent(started.intent)).setup().get()
        )
        shadowOf(activity).receiveResult(
            started.intent, auth?.resultCode ?: Activity.RESULT_CANCELED, auth?.resultIntent
        )
        composeRule.waitForIdle()
        return auth?.resultIntent
    }
}
