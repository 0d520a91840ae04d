/*
 * Gives a list with one PageParam when page is set, and an empty list otherwise.
 */
@file:JvmName("CroppingNativeConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

/** [Internal] */
internal fun CroppingNativeConfiguration.getIterator(): List<CroppingNativeParam> {
    return listOfNotNull(
        page?.let { CroppingNativeParam.PageParam(it) }
    )
}
