/*
 * Shared WorkManager constraints that hold analytic upload work until an unmetered network is
 * available.
 */
package app.document.export

import androidx.work.Constraints
import androidx.work.NetworkType

internal object DocumentAnalyticConstraints {
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .build()
}
