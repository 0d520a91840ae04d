/*
 * Turns the recognizer screen's actions and state into side effects and follow-up actions. act
 * merges seven independent flows. One watches the document's layered pages and emits an initialize
 * action for this screen's page, two run text recognition on io, and the others export, copy, log
 * analytics or navigate back. Most handlers read the state with states.first() at the moment the
 * triggering action arrives. Where transformLatest is used, a new trigger of the same kind cancels
 * a handler that is still running. Helper flows such as ShareTextFlow and PageNavigationFlow
 * receive this object and read its public fields.
 */
package app.flow.emit

import kotlinx.coroutines.withContext
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.action.CopyTextAction
import effects.ContextActionEffect
import app.action.ExportTextAction
import app.pagestate.LayeredPageAction as InitializePageAction
import app.action.IsCreatedAction
import app.action.OnLongPressProofreadAction
import app.action.ProcessingFailedAction
import app.pagestate.TextAction as RecognizedTextAction
import app.action.StartRecognitionAction
import app.events.EventEmitter
import app.events.EventStream
import app.flow6.Constants
import app.mvi.Action
import app.mvi.Epic
import app.flow.ignoreElements
import kotlinx.coroutines.flow.transform
import pagestate.ErrorOccurredAction
import app.pagestate.TextRecognizerState
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * The public fields are read by the helper flows in this package. params supplies the documentId
 * and pageIndex that the page lookup and recognition use.
 */
class TextRecognizerEffects(
    val params: TextRecognizerScreenParams,
    val recognizerPort: TextRecognizerPort,
    val dispatchers: Constants,
    private val context: Context,
    val exportGateway: CommonExportGateway,
    val sharingNavPort: SharingNavPort,
    val settledSignatureGateway: SettledSignatureGateway,
    val ixriDexGateway: IxriDexGateway,
    documentContentGatewayFactory: DocumentContentGatewayFactory,
    val resultDispatcher: EventStream<in Int>,
    val navDispatcher: EventEmitter
) : Epic<TextRecognizerState, Action> {
    /**
     * Created once per instance for params.documentId, so the page observer here and the name
     * lookup in ShareTextFlow work on the same document.
     */
    val documentContentGateway =
        documentContentGatewayFactory.create(params.documentId)

    /**
     * Each effect listens to the same actions flow on its own, and merge collects them all
     * concurrently. One action can trigger several effects, and the order of output across effects
     * is not fixed.
     */
    override fun act(
        states: Flow<TextRecognizerState>,
        actions: Flow<Action>
    ): Flow<Action> = merge(
        initializePagesIfNeededEffect(),
        recognizePageEffect(actions),
        initializeRecognizedTextEffect(states, actions),
        exportEffect(states, actions),
        copyEffect(states, actions),
        trackProofreadTapEffect(states, actions),
        navigate(actions)
    )

    /**
     * Emits only while the document has a page at pageIndex. For example, with three pages and
     * pageIndex 5, getOrNull gives null and filterNotNull drops it. A new initialize action
     * follows each new emission of the observed pages.
     */
    private fun initializePagesIfNeededEffect(): Flow<Action> = documentContentGateway.observeLayeredPages(
        settledSignatureGateway,
        ixriDexGateway
    ).map { pages ->
        pages.getOrNull(params.pageIndex)?.let { page -> InitializePageAction(page) }
    }.filterNotNull()

    /**
     * Only the latest StartRecognitionAction is served, because a new one cancels a recognition
     * still in progress. If an exception is thrown, catch emits ErrorOccurredAction and this
     * effect's flow then ends.
     */
    private fun recognizePageEffect(
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<StartRecognitionAction>()
        .transformLatest<StartRecognitionAction, Action> { action ->
            // A page the recognizer gives no text for counts as a failed recognition. The call runs
            // on io, while the actions are collected at once, so the store's first action is seen.
            emit(withContext(dispatchers.io) { recognizerPort.recognize(params.documentId, params.pageIndex) }?.let { text -> RecognizedTextAction(text) } ?: ErrorOccurredAction)
        }
        .catch { emit(ErrorOccurredAction) }

    /**
     * On IsCreatedAction, recognizes the same page again and emits its text. Unlike
     * recognizePageEffect, a null result emits nothing, and this effect has no catch of its own.
     */
    private fun initializeRecognizedTextEffect(
        states: Flow<TextRecognizerState>,
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<IsCreatedAction>()
        .transformLatest { emit(states.first()) }
        .transformLatest<TextRecognizerState, Action> { state ->
            withContext(dispatchers.io) { recognizerPort.recognize(params.documentId, params.pageIndex) }?.let { text -> emit(RecognizedTextAction(text)) }
        }

    /**
     * Takes a snapshot of the state at the moment of the export tap and hands it to ShareTextFlow,
     * which may emit ShareFailed. flowOn moves the state read, the gateway calls and the sharing
     * onto io.
     */
    private fun exportEffect(
        states: Flow<TextRecognizerState>,
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<ExportTextAction>()
        .transformLatest { emit(states.first()) }
        .transformLatest<TextRecognizerState, Action> { state ->
            ShareTextFlow(this@TextRecognizerEffects)(this, state)
        }
        .flowOn(dispatchers.io)

    /** Puts the current text on the clipboard, then asks the screen to tell the user. */
    private fun copyEffect(
        states: Flow<TextRecognizerState>,
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<CopyTextAction>()
        .transformLatest { emit(states.first()) }
        .map { state ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip gets a null label and the text from the state snapshot taken when the copy
            // action arrived.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, state.text))
            // Returned for each copy action, whatever the text, so the screen gets its
            // confirmation every time.
            ContextActionEffect
        }

    // Analytics only: emits no actions.
    private fun trackProofreadTapEffect(
        states: Flow<TextRecognizerState>,
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<OnLongPressProofreadAction>()
        .transformLatest { emit(states.first()) }
        .map { state -> state.proofreadModeState }
        .onEach { proofreadState -> TrackProofreadTapFlow()(proofreadState) }
        .ignoreElements<Action>()

    // Navigation only: emits no actions.
    private fun navigate(
        actions: Flow<Action>
    ): Flow<Action> = actions.filterIsInstance<ProcessingFailedAction>()
        .onEach { action -> PageNavigationFlow(this)(action) }
        .ignoreElements<Action>()
}
