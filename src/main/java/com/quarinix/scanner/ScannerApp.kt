package com.quarinix.scanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.events.NavDispatcher
import app.events.ParamsStorage
import app.events.PushRoute
import app.events.RouteParams
import app.theme.FixedColors
import features.FeatureScreen
import settings.SettingsRepository
import startup.OnboardingRouteResolver

/**
 * The root of the app's UI: the navigation host of every feature screen. Its first screen is the
 * one OnboardingRouteResolver decides (onboarding on a first launch, else the main screen); nothing
 * is shown before that. Navigation events the activity receives (from intents) go to the same
 * navigator the screens use.
 */
@Composable
fun ScannerApp(activity: ScannerActivity, settingsRepository: SettingsRepository) {
    val routeState = remember { mutableStateOf<PushRoute?>(null) }
    LaunchedEffect(Unit) {
        OnboardingRouteResolver(settingsRepository, routeState).invoke(this)
    }
    val startRoute = routeState.value ?: return

    val navController = rememberNavController()
    val paramsStorage = remember { ParamsStorage() }
    val navigator = remember(navController) { NavDispatcher(navController, paramsStorage) }
    LaunchedEffect(navigator) {
        // Events are handled one at a time, in the order they arrive.
        activity.navigationEvents.collect { event -> navigator.navigate(event) }
    }
    // The start route's params are read by its screen like those of any pushed route.
    startRoute.params?.let { paramsStorage.values[startRoute.route] = it }
    CompositionLocalProvider(RouteParams.paramsLocal provides paramsStorage) {
        FixedColors {
            NavHost(navController, startDestination = startRoute.route) {
                // Every FeatureScreen entry registers into the same builder, in declaration order.
                for (feature in FeatureScreen.entries) {
                    feature.registration.register(this, navigator)
                }
            }
        }
    }
}
