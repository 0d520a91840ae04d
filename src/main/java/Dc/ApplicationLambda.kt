package Dc

import app.consent.AppsFlyerTracker
import app.consent.SdkKeyStore
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.scanner.ScannerApplication
import io.intercom.android.sdk.Intercom
import org.koin.android.ext.android.getKoin

/**
 * The application's start-up lambdas in one class: [kind] selects the body. Kinds 0 and 1 are the
 * bodies of its lazily injected fields (the SDK key store, the AppsFlyer tracker); kind 2 starts
 * Intercom with the keys the key store holds.
 */
class ApplicationLambda(
    val application: ScannerApplication,
    val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> application.getKoin().get<SdkKeyStore>()
        1 -> application.getKoin().get<AppsFlyerTracker>()
        else -> {
            val keyStore = application.getKoin().get<SdkKeyStore>()
            Intercom.initialize(
                application,
                keyStore.readKeyOrDefault(RemoteFeatures.intercomKey, "YOUR_INTERCOM_API_KEY"),
                keyStore.readKeyOrDefault(RemoteFeatures.intercomAppId, "YOUR_INTERCOM_APP_ID")
            )
            Unit
        }
    }
}
