/*
 * Lists one param per non-null configuration field, in icon, validation and clean-result order, so
 * a configuration with every field null gives an empty list.
 */
@file:JvmName("ValsaNoNativeConfigurationKt")

package io.gallero.sdk.ui.view.generictext.configuration.json

val ValsaNoNativeConfiguration.iterator: List<ValsaNoNativeParam>
    get() = listOfNotNull(
        cancelButtonIcon?.let(ValsaNoNativeParam::CancelButtonIcon),
        validationCallback?.let(ValsaNoNativeParam::TextValidationCallbackParam),
        cleanRecognitionResultCallback?.let(ValsaNoNativeParam::CleanResultCallback)
    )
