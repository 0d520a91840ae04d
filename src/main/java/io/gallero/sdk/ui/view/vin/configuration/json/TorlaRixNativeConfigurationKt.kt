/*
 * Yields one CancelButtonIcon entry when an icon id is set, otherwise an empty list.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

internal val TorlaRixNativeConfiguration.iterator: List<TorlaRixNativeParam>
get() = listOfNotNull(
    this.cancelButtonIcon?.let {
        TorlaRixNativeParam.CancelButtonIcon(
            it.toInt()
        )
    }
)
