/*
 * Collects the user-setting preference keys, each given a stored name, a default value and the
 * KClass of that value. The enum-valued keys reuse the setting enums of this package. Alongside
 * the keys the object holds two plain volatile counters, which are not preference keys.
 */
package com.quarinix.domain.common

import preference.PreferenceKey
import preference.PreferenceKeyHolder

object Settings : PreferenceKeyHolder() {

    val theme = PreferenceKey("theme", ThemeSetting.AUTO, ThemeSetting::class)

    val accentTheme = PreferenceKey("accentTheme", AccentThemeSetting.OFF, AccentThemeSetting::class)

    val startScreen = PreferenceKey("startScreen", StartScreenSetting.DOCUMENTS, StartScreenSetting::class)

    val sortingType = PreferenceKey("sortingType", DocumentSortingType.DateOpened, DocumentSortingType::class)

    val isSortingDesc = PreferenceKey("isSortingDesc", false, Boolean::class)

    val isDocumentGridEnabled = PreferenceKey("isDocumentGridEnabled", false, Boolean::class)

    val ratingNextTimestamp = PreferenceKey("ratingNextTimestamp", 0L, Long::class)

    val sendDocumentToAnalytics = PreferenceKey("sendDocumentToAnalytics", false, Boolean::class)

    val requestSendDocumentToAnalytics = PreferenceKey("requestSendDocumentToAnalytics", true, Boolean::class)

    val hasCameraSettingOverlay = PreferenceKey("hasCameraSettingOverlay", false, Boolean::class)

    val cameraAcceptedAngleScore = PreferenceKey("cameraAcceptedAngleScore", -1f, Float::class)

    val cameraAcceptedSizeScore = PreferenceKey("cameraAcceptedSizeScore", -1f, Float::class)

    val boundEmail = PreferenceKey("boundEmail", "", String::class)

    /**
     * The stored document and page counts, which the document storage mirrors from the database.
     */
    @Volatile
    var documentsCount: Int = 0

    @Volatile
    var pagesCount: Int = 0
}
