/*
 * Splits the signature screen's action stream into two side-effect pipelines and merges them back
 * into one flow. Save actions run a SignatureSaveJob that holds this instance and reads its
 * gateway, params, navigation port and dispatchers from it. Stroke-color actions run a
 * ColorEventCollector. Each pipeline is passed through ignoreElements before merging.
 */
package app.flow.events

import app.flow.ignoreElements as asEffect
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.Action
import app.mvi.Epic
import app.flow6.Constants
import app.signature.SaveSignatureAction
import app.signature.SetStrokeColorAction as ColorAction
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.signature.api.dependencies.NavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class SignatureMiddleware(
    val params: SignatureScreenParams,
    val signatureGateway: SignatureGateway,
    val navigationDispatcher: EventEmitter,
    val resultDispatcher: EventStream<in String>,
    val dispatchers: Constants,
    val navPort: NavPort,
) : Epic<Any, Action> {

    override fun act(
        states: Flow<Any>,
        actions: Flow<Action>
    ): Flow<Action> {
        val saveSignatureAction = actions.filterIsInstance<SaveSignatureAction>()

        // flowOn moves the gateway save inside SignatureSaveJob onto dispatchers.io; the color
        // pipeline has no flowOn and runs in the collector's context.
        val saveSignatureEffect =
            saveSignatureAction
                .onEach(SignatureSaveJob(this))
                .flowOn(dispatchers.io)
                .asEffect<Action>()

        val toggleCustomColorsAction = actions.filterIsInstance<ColorAction>()

        val toggleCustomColorsEffect =
            toggleCustomColorsAction
                .onEach(ColorEventCollector(2, null) as suspend (ColorAction) -> Unit)
                .asEffect<Action>()

        // merge collects both pipelines concurrently, so a slow save does not hold back color
        // actions.
        return merge(saveSignatureEffect, toggleCustomColorsEffect)
    }
}
