package com.mineza.ustadapiconsumer

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Test

/**
 * The start: MainActivity under Robolectric with the stand-ins joined. Prints what the start screen
 * shows once the platform app's service is bound, then stays up for -Dstart.seconds seconds so that
 * the local HTTP endpoint can be tried from another shell.
 */
class AppStart : HostedAppTest() {

    @Test
    fun start() {
        waitForText("http://localhost:", substring = true)
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println(it) }
        Thread.sleep(System.getProperty("start.seconds", "0").toLong() * 1000)
    }
}
