/*
 * Emits the edited document's current name from the gateway into a flow collector.
 */
package app.document.editing

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentNameCollector(
    private val gateway: EditedDocumentContentGatewayImpl
) {
    suspend fun collect(collector: FlowCollector<String?>) {
        collector.emit(gateway.getName())
    }
}
