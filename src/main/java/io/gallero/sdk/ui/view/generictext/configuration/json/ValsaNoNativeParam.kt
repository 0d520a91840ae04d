package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * Has one case per nullable field of ValsaNoNativeConfiguration, each holding that field's
 * non-null value.
 */
sealed class ValsaNoNativeParam {
    class CancelButtonIcon(
        val value: Int
    ) : ValsaNoNativeParam()

    class TextValidationCallbackParam(
        val value: Class<Any>
    ) : ValsaNoNativeParam()

    class CleanResultCallback(
        val value:Class<Any>
    ) : ValsaNoNativeParam()
}
