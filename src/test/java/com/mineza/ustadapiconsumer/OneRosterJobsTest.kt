/*
 * Drives each OneRoster screen end to end against the bound IPC service, after @Before has fetched
 * a token. The helpers find screens, fields and buttons by their visible text. put() feeds bodies
 * to a PUT screen one at a time, waiting for each echoed "200 " plus body before sending the next.
 * It then goes back, so the next step starts from the start screen again.
 */
package com.mineza.ustadapiconsumer

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Test

class OneRosterJobsTest : HostedAppTest() {

    /**
     * Every test starts signed in, so each request carries the bearer header and the token user's
     * sourcedId.
     */
    @Before
    fun signIn() {
        getToken()
    }

    private fun open(apiButton: String) {
        // Scrolling first, because the button may lie below the visible part of the start screen's
        // list.
        composeRule.onNodeWithText(apiButton).performScrollTo().performClick()
        composeRule.waitForIdle()
    }

    /**
     * Back pops the current NavHost route. It runs on the UI thread, where navigation must happen.
     */
    private fun back() = composeRule.runOnUiThread {
        composeRule.activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun type(field: String, text: String) =
        composeRule.onNodeWithText(field).performTextReplacement(text)

    private fun click(button: String) =
        composeRule.onNodeWithText(button).performScrollTo().performClick()

    private fun assertShown(vararg texts: String) =
        texts.forEach { composeRule.onNodeWithText(it).assertExists() }

    /**
     * Uses a substring match, so any text that contains the string counts as shown; check fails
     * naming that string.
     */
    private fun assertNotShown(vararg texts: String) = texts.forEach {
        composeRule.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isEmpty()
            .let { empty -> check(empty) { "$it is shown" } }
    }

    /** Sends each body from the PUT screen behind [apiButton], each answered before the next. */
    private fun put(apiButton: String, vararg bodies: String) {
        open(apiButton)
        bodies.forEach { body ->
            composeRule.onNode(hasSetTextAction()).performTextReplacement(body)
            click("Send PUT")
            // The service answers a PUT with the stored object, so this exact match also confirms
            // the body arrived unchanged.
            waitForText("200 $body")
        }
        back()
    }

    /** Sends the PUT screen's default JSON: the response row shows success and what was stored. */
    private fun putDefaultJson(apiButton: String, sourcedId: String) {
        open(apiButton)
        click("Send PUT")
        // Only the status prefix is known in advance; the sourcedId check then confirms that the
        // screen's default JSON was the body sent.
        waitForText("200 ", substring = true)
        composeRule.onNodeWithText("200 ", substring = true)
            .assertTextContains("\"sourcedId\":\"$sourcedId\"", substring = true)
    }

    /**
     * Score 7.5 is fixed, so the row headline for id "mine" reads "mine: 7.5".
     */
    private fun result(sourcedId: String, lineItem: String, student: String) =
        """{"sourcedId":"$sourcedId","lineItem":{"href":"h","sourcedId":"$lineItem"},""" +
            """"student":{"href":"h","sourcedId":"$student"},"score":7.5}"""

    @Test
    fun getClassesForUserShowsTheTokenUsersClasses() {
        open("Get classes for user")
        assertShown("student-sourced-id")
        click("Get classes")
        waitForText("Raw JSON")
        // The two classes that the roster gives the token's user.
        assertShown("Mathematics", "clazz-sourced-id", "Science", "clazz-2-sourced-id")
    }

    @Test
    fun putLineItemSendsTheDefaultJson() = putDefaultJson("Put line item", "line-item-sourced-id")

    @Test
    fun getLineItemShowsThePutLineItemOr404() {
        put("Put line item", """{"sourcedId":"quiz-1","title":"Quiz one"}""")
        open("Get line item")
        type("Sourced ID", "quiz-1")
        click("Execute")
        waitForText("""{"sourcedId":"quiz-1","title":"Quiz one"}""")
        assertShown("200")
        type("Sourced ID", "never-put")
        click("Execute")
        // An id that was never put gets 404 from the service.
        waitForText("404")
    }

    @Test
    fun putResultSendsTheDefaultJson() = putDefaultJson("Put result", "result-sourced-id")

    @Test
    fun getResultsForStudentForClassShowsOnlyThatStudentsResultsInThatClass() {
        put("Put line item",
            """{"sourcedId":"item-a","class":{"href":"h","sourcedId":"clazz-sourced-id"}}""",
            """{"sourcedId":"item-b","class":{"href":"h","sourcedId":"clazz-2-sourced-id"}}""")
        // item-a belongs to clazz-sourced-id and item-b to clazz-2-sourced-id. So "other-student"
        // is in the right class but belongs to another student, and "other-class" is this
        // student's result in the other class. Only "mine" may match.
        put("Put result",
            result("mine", "item-a", "student-sourced-id"),
            result("other-student", "item-a", "student-2-sourced-id"),
            result("other-class", "item-b", "student-sourced-id"))
        open("Get results for student for class")
        type("Class sourcedId", "clazz-sourced-id")
        click("Get results")
        waitForText("mine: 7.5")
        assertShown("Raw JSON", "Line item item-a, student student-sourced-id")
        assertNotShown("other-student", "other-class")
    }

    @Test
    fun putShowsTheErrorAndSendsNothingForBadJsonOrNoSourcedId() {
        open("Put line item")
        // In both cases the screen must show the error and must not show a Response row, meaning
        // no request was sent.
        listOf("not json" to "Unexpected JSON token",
            """{"title":"no id"}""" to "No sourcedid",
        ).forEach { (body, error) ->
            composeRule.onNode(hasSetTextAction()).performTextReplacement(body)
            click("Send PUT")
            waitForText(error, substring = true)
            assertNotShown("Response")
        }
    }

    @Test
    fun sourcedIdWithSpaceAndSlashStaysOnePathSegment() {
        // The space and slash are sent as %20 and %2F. The service decodes each segment on its
        // own, so the id comes back as "unit 1/quiz".
        put("Put line item", """{"sourcedId":"unit 1/quiz","title":"Quiz"}""")
        open("Get line item")
        type("Sourced ID", "unit 1/quiz")
        click("Execute")
        waitForText("""{"sourcedId":"unit 1/quiz","title":"Quiz"}""")
        assertShown("200")
    }
}
