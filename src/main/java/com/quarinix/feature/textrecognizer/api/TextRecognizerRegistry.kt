/*
 * Routes to the text recognizer screen and registers it under one fixed route string, pairing a
 * PushRoute that carries the params with a destination that reads them back.
 */
package com.quarinix.feature.textrecognizer.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.getRouteParams

internal object TextRecognizerRegistry : Router<TextRecognizerScreenParams> {

  private const val ROUTE = "textrecognizer/"

  override fun route(params: TextRecognizerScreenParams): Event {
    return PushRoute(ROUTE, params)
  }

  override fun register(
    builder: NavGraphBuilder,
    controller: NavigationController,
  ) {
    // The same ROUTE is used here and in route, so the two must always match, or the pushed params
    // will not reach this destination.
    builder.composable(ROUTE) {
      TextRecognizerScreen(
        navigationController = controller,
        params = getRouteParams(ROUTE),
      )
    }
  }

}
