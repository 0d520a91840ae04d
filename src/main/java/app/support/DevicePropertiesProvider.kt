package app.support

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.quarinix.scanner.data.network.AppVersion
import com.quarinix.scanner.data.network.DeviceProperties
import java.util.TimeZone

/** This device and this app build, as the support e-mail reports them. */
object DevicePropertiesProvider {
    fun collect(context: Context): DeviceProperties {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return DeviceProperties(
            osVersion = Build.VERSION.RELEASE ?: "",
            deviceMake = Build.MANUFACTURER ?: "",
            deviceModel = Build.MODEL ?: "",
            // The offset from UTC in hours.
            timezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000,
            appVersion = AppVersion(packageInfo.versionName ?: "", PackageInfoCompat.getLongVersionCode(packageInfo)),
        )
    }
}
