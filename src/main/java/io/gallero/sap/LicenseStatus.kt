package io.gallero.sap

/**
 * State of the SDK licence as the native check reports it; only OKAY lets features run.
 */
enum class LicenseStatus(val code: Int) {
    OKAY(0),
    FAILURE_NOT_SET(1),
    FAILURE_CORRUPTED(2),
    FAILURE_WRONG_APP_ID(3),
    FAILURE_EXPIRED(4);

    fun isValid(): Boolean = this == OKAY

    companion object {
        @JvmStatic
        fun fromCode(code: Int): LicenseStatus = entries.firstOrNull { it.code == code } ?: FAILURE_CORRUPTED
    }
}
