/*
 * Starts the process-wide services when the app launches, in this order: Firebase, then the Koin
 * container, then analytics logging, AppsFlyer and the Gallero SDK. It also supplies WorkManager's
 * configuration, so workers are built by a factory taken from Koin. Two lazy values with
 * ApplicationLambda initializers are forced in onCreate. Their results are cast to the AppsFlyer
 * tracker and to a key store, and SDK license keys are read from the key store with fallback
 * values. Koin must be started before any get or getKoin call.
 */
package com.quarinix.scanner

import Dc.ApplicationLambda
import Dc.MultiLambda
import app.consent.AppsFlyerTracker
import app.consent.DeepLinkListener2 as ConversionListener
import app.consent.DeepLinkHandler
import app.consent.SdkKeyStore
import androidx.work.Configuration.Provider as b_2
import android.app.Application
import androidx.work.Configuration
import app.document.export.DocumentAnalyticWorkerFactory
import com.amplitude.api.AmplitudeClient as Amplitude
import com.google.firebase.FirebaseApp
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.quarinix.domain.common.RemoteFeatures
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.pdf.PdfImagesExtractor
import app.analytics.EventLogger
import app.analytics.ParamsInterceptor
import app.analytics.setup
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import t.LicenseErrorHandler

/**
 * Implementing WorkManager's Configuration.Provider (imported as b_2) makes WorkManager ask this
 * class for its configuration.
 */
class ScannerApplication : Application(), b_2 {
    /**
     * Each lazy runs its initializer once, on the first read of value, and that read happens in
     * onCreate.
     */
    private val galleroLazy = lazy(ApplicationLambda(this, 0))
    private val appsFlyerLazy = lazy(ApplicationLambda(this, 1))

    // WorkManager builds the app's workers through the factory that holds their dependencies.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(get<DocumentAnalyticWorkerFactory>()).build()

    override fun onCreate() {
        super.onCreate()
        // Firebase's default app must exist before any Firebase call below.
        FirebaseApp.initializeApp(this)

        // Koin starts with MultiLambda as its declaration block, and every getKoin lookup below
        // depends on it.
        startKoin(MultiLambda(this, 1) as KoinApplication.() -> Unit)
        ApplicationLambda(this, 2).invoke()

        val logger = EventLogger
        val amplitude = getKoin().get<Amplitude>()
        val firebase = getKoin().get<FirebaseAnalytics>()
        val paramsInterceptor = getKoin().get<ParamsInterceptor>()
        // setup configures the shared EventLogger, the same one whose logEvent calls the activity
        // makes, to send events to Amplitude and Firebase Analytics through the params
        // interceptor.
        logger.setup(amplitude, firebase, paramsInterceptor)

        val tracker = appsFlyerLazy.value as AppsFlyerTracker
        val conversionListener = ConversionListener(tracker)
        val appsFlyer = AppsFlyerLib.getInstance()
        // AppsFlyer holds back sending launch data until a customer user ID is set.
        appsFlyer.waitForCustomerUserId(true)
        val appsFlyerKeyStore = tracker.keyStore as SdkKeyStore
        // The dev key comes from the key store under the remote feature name, or the given default
        // if none is read, and conversion data goes to the listener.
        appsFlyer.init(
            appsFlyerKeyStore.readKeyOrDefault(RemoteFeatures.appsflyerKey, "YOUR_APPSFLYER_DEV_KEY"),
            conversionListener,
            this
        )
        // Lets AppsFlyer collect TCF consent data.
        appsFlyer.enableTCFDataCollection(true)
        // Deep links go to a handler built on the same tracker instance.
        appsFlyer.subscribeForDeepLink(DeepLinkHandler(tracker))

        // As with the tracker, the lazy runs now, and its result is read as the key store for the
        // Gallero license.
        val gateway = (galleroLazy.value as SdkKeyStore)
        // Follows the same rule as the AppsFlyer key: the stored value if present, otherwise the
        // default.
        val galleroApiKey = gateway.readKeyOrDefault(
            RemoteFeatures.galleroSdkKey,
            "YOUR_GALLERO_SDK_LICENSE_KEY"
        )

        // Sets the license and its error handler, chooses PDFium for extracting PDF images, and
        // initializes the SDK last.
        GalleroSDKInitializer()
            .license(this, galleroApiKey)
            .licenseErrorHandler(LicenseErrorHandler())
            .pdfImagesExtractorType(PdfImagesExtractor.Type.PDFIUM)
            .initialize(this)
    }
}
