/*
 * Hosts the app's navigation. AppNavHost remembers one token state for the whole composition and
 * builds the NavHost from AppNavHostGraph, starting at the "start" route. appNavStartContent joins
 * StartScreen to that state: a received token replaces it, and each OneRoster button navigates by
 * a plain route string. Those strings must match routes registered in the graph, because
 * navigating to an unregistered route throws.
 */
package com.mineza.ustadapiconsumer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.mineza.ustadapiconsumer.ui.screens.StartScreen

@Composable
fun AppNavHost(
    navController: NavHostController = rememberNavController(),
) {
    // Held by remember, so the token survives recomposition but is lost if the activity is
    // recreated.
    val tokenResult = remember { AppNavHostTokenResult() }
    NavHost(
        navController = navController,
        startDestination = "start",
        builder = AppNavHostGraph(tokenResult, navController),
    )
}

/**
 * The start screen, joined to the token state and to the routes of the OneRoster screens.
 */
@Composable
fun appNavStartContent(
    tokenResult: MutableState<GetTokenResult?>,
    navController: NavHostController,
) {
    StartScreen(
        tokenResult = tokenResult.value,
        onTokenReceived = { tokenResult.value = it },
        onClickGetClassesForUser = { navController.navigate("getClassesForUser") },
        onClickPutLineItem = { navController.navigate("putLineItem") },
        onClickGetLineItem = { navController.navigate("getLineItem") },
        onClickPutResult = { navController.navigate("putResult") },
        onClickGetResultsForStudentForClass = {
            navController.navigate("getResultsForStudentForClass")
        },
    )
}
