package app.documents.entry

import app.mvi.Action as ActionEvent
import app.flow.ignoreElements
import app.mvi.Epic
import preference.AppPreferences
import app.support.requireTypedPreference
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

/**
 * Asks for analytics consent when it is due, reports created documents, and keeps the gateway's
 * enabled flag in step with the setting.
 */
class DocumentAnalyticsFeature(
    private val preferenceGateway: AppPreferences,
    private val documentAnalyticGateway: DocumentAnalyticGateway,
) : Epic<ActionEvent> {

    /**
     * The preference branch runs apart from any action. distinctUntilChanged stops setEnabled from
     * being called twice in a row with the same value.
     */
    override fun act(states: Flow<DocumentState>, actions: Flow<ActionEvent>): Flow<ActionEvent> =
        merge(
            actions.filterIsInstance<AnalyticsConsentState>()
                .mapNotNull {
                    // Both settings are read again for every AnalyticsConsentState, so the answer
                    // follows their current values.
                    val sendDocumentToAnalytics = preferenceGateway
                        .requireTypedPreference(Settings.sendDocumentToAnalytics)
                        .get()
                    val requestSendDocumentToAnalytics = preferenceGateway
                        .requireTypedPreference(Settings.requestSendDocumentToAnalytics)
                        .get()
                    // Ask for consent only while sending is off and the request is pending
                    when {
                        // mapNotNull drops the null, so every other combination emits nothing.
                        !sendDocumentToAnalytics && requestSendDocumentToAnalytics -> DocumentEvent.ANALYTICS_CONSENT_REQUESTED
                        else -> null
                    }
                },
            actions.filterIsInstance<DocumentCreatedEvent>()
                .onEach { event -> documentAnalyticGateway.onDocumentCreated(event) }
                .ignoreElements(),
            preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics)
                .asFlow()
                .distinctUntilChanged()
                .onEach { enabled -> documentAnalyticGateway.setEnabled(enabled) }
                .ignoreElements(),
        )
}
