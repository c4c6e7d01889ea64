/*
 * Entry activity: its base class binds the IPC service, and this class then shows the themed
 * navigation host.
 */
package com.mineza.ustadapiconsumer

import android.os.Bundle
import androidx.activity.compose.setContent
import com.mineza.ustadapiconsumer.ui.theme.UstadApiConsumerTheme

class MainActivity : IpcClientBindActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, because it starts the service binding that the screens rely on.
        super.onCreate(savedInstanceState)
        setContent {
            UstadApiConsumerTheme {
                AppNavHost()
            }
        }
    }
}
