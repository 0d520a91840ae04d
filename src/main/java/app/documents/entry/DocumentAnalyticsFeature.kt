/*
 * Turns analytics-related actions into follow-up work. Consent actions read two stored Boolean
 * settings and may emit a consent-request event. Document-created actions, and every change of the
 * send-to-analytics setting, each run a suspend handler built from this feature and end in
 * ignoreElements. The three branches run side by side in one merged flow and share only the
 * injected preference store.
 */
package app.documents.entry

import app.mvi.Action as ActionEvent
import df.doAction as ignoreElements
import app.mvi.Epic
import preference.AppPreferences
import prefs.requireTypedPreference
import com.quarinix.domain.common.Settings
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import state.AnalyticsConsentState
import state.DocumentCreatedEvent
import state.DocumentEvent
import state.MainState as DocumentState

class DocumentAnalyticsFeature(
    val preferenceGateway: AppPreferences,
    val documentAnalyticGateway: DocumentAnalyticGateway,
) : Epic<DocumentState, ActionEvent> {

    /**
     * Only the consent branch can yield an action. distinctUntilChanged makes the setting branch
     * run its handler once per actual change of the value, not on repeated equal values.
     */
    override fun act(states: Flow<DocumentState>, actions: Flow<ActionEvent>): Flow<ActionEvent> =
        merge(
            actions.filterIsInstance<AnalyticsConsentState>()
                .mapNotNull {
                    // Both reads cast to Boolean, so a stored value of another type makes the cast
                    // throw ClassCastException inside the flow.
                    val sendDocumentToAnalytics = preferenceGateway
                        .requireTypedPreference(Settings.sendDocumentToAnalytics)
                        .getValue() as Boolean
                    val requestSendDocumentToAnalytics = preferenceGateway
                        .requireTypedPreference(Settings.requestSendDocumentToAnalytics)
                        .getValue() as Boolean
                    // Ask for consent only while sending is off and the request is pending
                    when {
                        // For example, sending off and request on gives
                        // ANALYTICS_CONSENT_REQUESTED, while sending on or request off gives null,
                        // which mapNotNull drops so nothing is emitted.
                        !sendDocumentToAnalytics && requestSendDocumentToAnalytics -> DocumentEvent.ANALYTICS_CONSENT_REQUESTED
                        else -> null
                    }
                },
            actions.filterIsInstance<DocumentCreatedEvent>()
                .onEach(AnalyticsSettingsSyncAction(this, null) as suspend (DocumentCreatedEvent) -> Unit)
                .ignoreElements(),
            preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics)
                .asFlow()
                .distinctUntilChanged()
                .onEach(DocumentCreatedUploadAction(this, null) as suspend (Any?) -> Unit)
                .ignoreElements(),
        )
}
