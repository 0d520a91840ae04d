/*
 * Builds the scanner shutter screen as a Scaffold with a top bar, capture controls and content,
 * plus a full-size overlay driven by a flow of bitmaps; it also wraps enum arrays as lists.
 */
package app.util2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import app.geometry.ScannerScreenState
import app.geometry.ShutterOverlay
import app.mvi.ActionDispatcher
import app.screens.ShutterContent
import app.screens.ShutterTopBar
import app.util2.ShootUi.shootControls as ShutterBottomBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Composable
fun shutterScreen(
	state: ScannerScreenState,
	dispatch: ActionDispatcher,
	shutterEffectFlow: Flow<ImageBitmap>
) {
	// One remembered flow links the bottom-bar controls and the content, so both share the same
	// capture events across recompositions.
	val captureEvents = remember { MutableSharedFlow<Unit>() }
	Scaffold(
		topBar = { ShutterTopBar(dispatch, state) },
		bottomBar = { ShutterBottomBar(state, captureEvents, dispatch) }
	) { padding ->
		ShutterContent(state, dispatch, captureEvents, padding)
	}
	ShutterOverlay(shutterEffectFlow, Modifier.fillMaxSize())
}

/**
 * Returns a List view backed by the given array, not a copy.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): List<E> {
	return entries.asList()
}
