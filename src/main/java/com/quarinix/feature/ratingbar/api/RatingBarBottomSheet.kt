/*
 * Gets a TextRecognizerSelection view model from Koin and passes it, with the navigation
 * controller, to RecognizerNavigator. Each RatingBarParams emitted by openEvents is forwarded to
 * the view model as a TryOpenRatingSheetAction. The composable then collects the view model's
 * state and draws from its controlState: a RecognizerScreen for a TextRecognizerFileState, a
 * StateBanner for a TextRecognizerFileModel, and nothing otherwise.
 */
package com.quarinix.feature.ratingbar.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.events.NavigationController
import app.model.TryOpenRatingSheetAction
import app.model.ParcelableModel as TextRecognizerFileModel
import app.model.RatingValueState as TextRecognizerFileState
import app.util2.NavigationHost as RecognizerNavigator
import app.util2.RecognizerScreen
import app.util2.StateBanner
import app.util2.send as onEvent
import app.viewmodel.TextRecognizerSelection
import kotlinx.coroutines.flow.Flow
import org.koin.androidx.compose.koinViewModel

/**
 * Hosts the rating bottom sheet.
 *
 * Entry: calling screen passes [openEvents] — a [Flow] of
 * [RatingBarParams] emitted when a rating sheet should open — and
 * [navigationController].
 */
@Composable
fun RatingBarBottomSheet(
    openEvents: Flow<RatingBarParams>,
    navigationController: NavigationController,
) {
    val viewModel = koinViewModel<TextRecognizerSelection>()

    RecognizerNavigator(
        viewModel,
        navigationController,
    )

    // Re-create subscription if either side changes identity.
    LaunchedEffect(openEvents, viewModel) {
        // collect suspends for as long as the effect runs, so every emission becomes one action
        // until the composable leaves composition or a key changes.
        openEvents.collect { params ->
            viewModel.onEvent(TryOpenRatingSheetAction(params))
        }
    }

    val state by viewModel.state.collectAsState()
    // Binding the value to s smart-casts it, so each branch receives the matching subtype.
    when (val s = state.controlState) {
        is TextRecognizerFileState -> {
            RecognizerScreen(
                s,
                viewModel,
            )
        }
        is TextRecognizerFileModel -> {
            StateBanner(
                s,
                viewModel,
            )
        }
        else -> {}
    }
}
