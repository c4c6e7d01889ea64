/*
 * Defines the app's navigation routes as a function object that a NavHost can apply to its
 * NavGraphBuilder. The shared token state and the nav controller come in through the constructor.
 * The start route gets the state holder itself, and every screen route gets only the token's
 * current value.
 */
package com.mineza.ustadapiconsumer

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.mineza.ustadapiconsumer.ui.screens.oneroster.GetClassesForUserScreen
import com.mineza.ustadapiconsumer.ui.screens.oneroster.GetLineItemScreen
import com.mineza.ustadapiconsumer.ui.screens.oneroster.GetResultsForStudentForClassScreen
import com.mineza.ustadapiconsumer.ui.screens.oneroster.PutLineItemScreen
import com.mineza.ustadapiconsumer.ui.screens.oneroster.PutResultScreen

internal class AppNavHostGraph(
    private val tokenResult: MutableState<GetTokenResult?>,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    /**
     * Each composable call registers one destination under its route string.
     */
    override fun invoke(graphBuilder: NavGraphBuilder) {
        graphBuilder.apply {
            composable("start") {
                // Unlike the other routes, this one receives the MutableState holder rather than
                // its value, along with the navController.
                appNavStartContent(tokenResult, navController)
            }

            composable("getClassesForUser") {
                // The token is read while composing, so a token change recomposes the screen. The
                // value may be null until a token exists.
                GetClassesForUserScreen(
                    tokenResult = tokenResult.value
                )
            }

            composable("putLineItem") {
                PutLineItemScreen(
                    tokenResult = tokenResult.value
                )
            }

            //lineItems
            composable("getLineItem") {
                GetLineItemScreen(
                    tokenResult = tokenResult.value
                )
            }
            composable("putLineItem") {
                PutLineItemScreen(
                    tokenResult = tokenResult.value
                )
            }
            //lineItem results
            composable("putResult") {
                PutResultScreen(
                    tokenResult = tokenResult.value
                )
            }

            composable("getResultsForStudentForClass") {
                GetResultsForStudentForClassScreen(
                    tokenResult = tokenResult.value
                )
            }

            //example route with params
            composable(
                route = "accountdetail/{accountName}",
                arguments = listOf(
                    navArgument("accountName") {
                        // The {accountName} path segment is passed to the destination as a String
                        // argument.
                        type = NavType.StringType
                    }
                ),
            ) {
                Button(
                    onClick = {

                    }
                ){
                    Text("Dummy/example page")
                }
            }

        }
    }
}
