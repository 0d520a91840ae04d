@file:JvmName("LorlaTroNativeConfigurationKt")

package io.gallero.sdk.ui.view.mrz.configuration.json

// Native parameters that are set (non-null) in this configuration
internal val LorlaTroNativeConfiguration.iterator: List<LorlaTroNativeParam>
    get() = listOfNotNull(
        cancelButtonIcon?.takeIfNotNull {
            // Unlike the JSON list, this entry carries the icon value itself.
            LorlaTroNativeParam.CancelButtonIcon(it.toInt())
        },
    )
