/*
 * Sets native TensorFlow acceleration switches from the device's brand, model and Android version.
 * prepareTensorFlow builds an upper-cased BRAND_MODEL key and turns off GPU program caching for
 * listed models. It forces GPU acceleration off for a listed brand, a listed model or SDK 22 and
 * below, and otherwise passes the caller's GPU choice through. It forwards the XNNPACK choice on
 * every call. The settings reach native code only through the private external setters.
 */
package io.gallero.common.util

import android.os.Build

class TensorFlowUtils {

    companion object {

        private fun getDeviceBrandName(): String = Build.BRAND.uppercase()

        private fun getDeviceModelName(): String = Build.MODEL.uppercase()

        /**
         * Both lists are matched by exact equality against this key; for example, brand "Samsung"
         * with model "SM-S908" gives "SAMSUNG_SM-S908".
         */
        private fun getDeviceModelByBrandName(): String = "${getDeviceBrandName()}_${getDeviceModelName()}"

        private val MODELS_WITHOUT_GPU_PROGRAM_CACHING = listOf(
            "SAMSUNG_SM-S908",
            "SAMSUNG_SM-S906",
            "SAMSUNG_SM-S901")

        private val MODELS_WITHOUT_GPU_ACCELERATION = listOf(
            "CAT_S52",
            "BLACKVIEW_BV4900",
            "REDMI_ANGELICA",
            "REDMI_ANGELICAN",
            "REDMI_M2006C3MNG",
            "REDMI_M2006C3MG",
            "REDMI_DANDELION",
            "REDMI_220233L2G",
            "REDMI_M2006C3LC",
            "REDMI_M2006C3LG",
            "REDMI_M2006C3LI",
            "REDMI_M2006C3LVG",
            "REDMI_CATTAIL",
            "REDMI_M2006C3MII",
            "REDMI_GALAHAD",
            "REDMI_M2004J19C",
            "REDMI_M2004J19G",
            "REDMI_M2010J19SI",
            "SAMSUNG_SM-G530FZ",
        )

        private val BRANDS_WITHOUT_GPU_ACCELERATION = listOf(
            "WIKO")

        @JvmStatic
        fun prepareTensorFlow(allowXnnpackAcceleration: Boolean, allowGpuAcceleration: Boolean) {
            val dbm = getDeviceModelByBrandName()
            val db = getDeviceBrandName()
            // This can only disable caching; for unlisted models no caching call is made, so
            // native code keeps whatever setting it already has.
            if (MODELS_WITHOUT_GPU_PROGRAM_CACHING.contains(dbm)) {
                allowGpuProgramCaching(false)
            }
            // If any one of these three conditions holds, the GPU is disabled whatever the caller
            // passed in allowGpuAcceleration.
            if (BRANDS_WITHOUT_GPU_ACCELERATION.contains(db) ||
                MODELS_WITHOUT_GPU_ACCELERATION.contains(dbm) ||
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
            ) {
                allowGpuAcceleration(false)
            } else {
                allowGpuAcceleration(allowGpuAcceleration)
            }
            allowXnnpackAcceleration(allowXnnpackAcceleration)
        }

        @JvmStatic
        external fun precompilePrograms(codeCacheDirPath: String)

        @JvmStatic
        private external fun allowGpuAcceleration(enable: Boolean)

        @JvmStatic
        private external fun allowXnnpackAcceleration(enable: Boolean)

        @JvmStatic
        private external fun allowGpuProgramCaching(enable: Boolean)
    }
}
