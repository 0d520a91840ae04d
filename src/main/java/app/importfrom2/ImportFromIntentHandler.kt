/*
 * Handles an incoming intent in two independent steps. When a push id extra is present, it records
 * a push-open analytics event. Then, for VIEW or SEND intents only, it converts the intent into an
 * external import source and navigates to the import screen. If that conversion returns null, it
 * logs an error carrying the intent's data and type instead.
 */
package app.importfrom2

import android.content.Context
import android.content.Intent
import Dc.MultiLambda
import app.events.PushRoute
import app.analytics.EventLogger
import app.util2.trackEvent
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.feature.importfrom.api.toImportFromExternalSource

class ImportFromIntentHandler(
    val context: Context,
    val launcher: SecureStorage
) {
    /**
     * Derived from the application package name, so package "a.b" gives "a.b.provider".
     */
    val providerAuthority: String = "${context.applicationContext.packageName}.provider"

    companion object {
        fun handleIncomingIntent(
            intent: Intent?,
            navigateTo: MultiLambda
        ) {
            // A null intent is ignored: nothing is tracked and there is no navigation.
            intent?: return
            if (intent.hasExtra("push_id_extra")) {
                // Missing id or type strings are tracked as empty strings rather than skipped.
                EventLogger.track(
                    "Push opened",
                    emptyList(),
                    "push_id" to (intent.getStringExtra("push_id_extra") ?: ""),
                    "type" to (intent.getStringExtra("push_type_extra") ?: "")
                )
            }
            // Intents with any other action are left alone, even if they carry data.
            if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND) {
                intent.toImportFromExternalSource()?.let {
                    navigateTo(PushRoute("importfrom/", ImportFromScreenParams(importFromType = ImportFromType.FromExternal, externalSource = it)))
                } ?: EventLogger.onError(
                    IllegalArgumentException(
                        """Import from external intent error - not enough info 
                        |in the intent: data=${intent.data}, type=${intent.type}
                        """.trimMargin()
                    )
                )
            }
        }
    }
}
