/*
 * Parcelable pair of version name and version code that can travel through Android bundles.
 */
package app.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AppInfo(
    public val versionName: String,
    public val versionCode: Int,
) : Parcelable
