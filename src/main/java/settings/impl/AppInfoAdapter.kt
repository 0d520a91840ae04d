package settings.impl

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.pm.PackageInfoCompat
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import org.koin.core.context.GlobalContext

/**
 * The installed package's version, and whether this build is debuggable. DefinitionFactory kind 14
 * builds it without arguments: the context is then the app's, from Koin.
 */
class AppInfoAdapter(context: Context = GlobalContext.get().get()) : AppInfoPort {
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    override val versionCode: Int = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
    override val versionName: String = packageInfo.versionName ?: ""
    override val isDebugBuild: Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
