/*
 * Action wrapping a RestorePurchasesResult; as a plain class, two instances compare by identity.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult

class RestorePurchasesResultAction(
    val result: RestorePurchasesResult,
) : Action
