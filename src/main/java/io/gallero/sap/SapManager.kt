package io.gallero.sap

import android.app.Application
import features.DetectionFeature

/**
 * Holds the result of the native licence check for this app. b() says whether a feature is
 * licensed; a() says the same and reports a refusal to the error handler; c(), state() and
 * licenseStatus() give the state.
 */
class SapManager(
    application: Application,
    licenseKey: String?,
    private val errorHandler: SDKLicenseErrorHandler?
) {
    /** What c() returns: the licence status in c. */
    class State(@JvmField val c: LicenseStatus) {
        fun isValid(): Boolean = c.isValid()
    }

    private val state: State
    private val licensedFeatures: Set<DetectionFeature>

    init {
        // The native check answers the status code first, then the codes of the licensed features.
        val answer = if (licenseKey.isNullOrBlank()) intArrayOf(LicenseStatus.FAILURE_NOT_SET.code)
        else checkLicenseNative(licenseKey, application.packageName)
        state = State(LicenseStatus.fromCode(answer.firstOrNull() ?: LicenseStatus.FAILURE_CORRUPTED.code))
        licensedFeatures = if (state.isValid()) answer.drop(1).mapNotNull { DetectionFeature.fromCode(it) }.toSet() else emptySet()
    }

    fun b(feature: DetectionFeature): Boolean = state.isValid() && feature in licensedFeatures

    fun a(feature: DetectionFeature): Boolean {
        if (b(feature)) return true
        val status = state.c
        errorHandler?.handle(
            status.code,
            feature.code,
            if (status.isValid()) "Feature $feature is not licensed" else "License status $status: feature $feature is unavailable"
        )
        return false
    }

    fun c(): State = state

    fun state(): State = state

    fun licenseStatus(): LicenseStatus = state.c

    private external fun checkLicenseNative(licenseKey: String, applicationId: String): IntArray
}
