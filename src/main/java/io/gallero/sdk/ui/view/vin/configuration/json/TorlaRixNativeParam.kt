package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * One case per nullable field of TorlaRixNativeConfiguration, holding that field's non-null value.
 */
internal sealed class TorlaRixNativeParam {
    class CancelButtonIcon(val value: Int) : TorlaRixNativeParam()
}
