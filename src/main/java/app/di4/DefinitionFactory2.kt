/*
 * Supplies Koin with object-building functions, one per dependency, picked by an integer selector
 * fixed when the instance is made. Each call to invoke resolves the constructor arguments from the
 * given scope by type and returns a newly built object. Several branches consume types that other
 * branches of the same when construct. The main view model takes the three document features, and
 * the connect and disconnect actions take the email-auth handlers. The product and billing
 * gateways take the billing client holder and the cached products repo. A type with no definition
 * in the scope fails inside Koin's lookup, before the constructor runs.
 */
package app.di4

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.d0_2
import api.AccountApi
import app.actions.ConnectAction
import app.actions.DisconnectAction
import app.actions.EmailAuthState
import app.actions.InputState
import app.billing3.EmailAuthEffectHandler
import app.billing3.EmailAuthStateHandler
import app.consent.FirstLaunchTracker
import app.consent.IntercomSdkGateway
import app.consent.NotificationController
import app.consent.OnboardingStore
import app.consent.OnceFlag
import app.consent.SdkKeyStore
import app.consent.SharedPrefsSettingsStore
import app.consent.StorageEvents
import app.documents.entry.DocumentAnalyticsFeature
import app.documents.entry.PaywallFeature
import app.documents.entry.ScannerHomeFeature
import app.events.EventEmitter
import app.flow6.Constants
import app.importfrom2.ActivityIntentLauncher
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.onboarding2.EmailAuthRepository
import app.onboarding2.OnboardingApi
import app.onboarding2.W2WGatewayImpl
import app.ui4.UiHelper
import authentication.AuthViewModel
import authentication.EmailAuthViewModel
import billing.BillingClientHolder
import billing.connect.BillingConnectorImpl
import billing.connect.BillingGatewayImpl
import billing.connect.CachedProductsRepo
import billing.connect.ProductsGatewayImpl
import io.ktor.client.HttpClient
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import com.quarinix.feature.authentication.api.dependencies.SubscriptionPort
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import app.support.EpicsHelper
import state.ExecutionScope
import gateways.CreateDocumentConditionGateway
import gateways.FastActionsVisibilityGateway
import gateways.PageRepository
import http.HttpClientFactory
import org.koin.core.scope.Scope
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import kotlin.collections.N_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.L_2
import org.koin.core.parameter.ParametersHolder
import preference.AppPreferences
import purchase.PurchaseProcessGateway
import state.MainState
import state.MainViewModel

// Builds one dependency definition; the selector picks which one.
class DefinitionFactory2(
    val selector: Int
) : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Builds exactly one object per call. Every lookup passes a null qualifier, so Koin picks the
     * definition by type alone. Each result is cast to the expected type, so a definition that
     * yields a different class throws ClassCastException here rather than inside the constructor.
     */
    override operator fun invoke(scope2: Scope, parametersHolder: ParametersHolder): Any? {
        // Selectors 0 through 28 have their own branches. Any other value, negative or 29 and
        // above, falls into the else branch, so selector 40, for example, builds the same
        // BillingGatewayImpl as any other out-of-range number.
        return when (selector) {
            0 -> {
                // The value from L_2.a is read once and reused for each of the three lookups in
                // this branch.
                val reflection = L_2.a
                val scannerHomeFeature = scope2.get(reflection.b(ScannerHomeFeature::class.java), null) as ScannerHomeFeature
                val paywallFeature = scope2.get(reflection.b(PaywallFeature::class.java), null) as PaywallFeature
                val documentAnalyticsFeature = scope2.get(reflection.b(DocumentAnalyticsFeature::class.java), null) as DocumentAnalyticsFeature
                // The three features are resolved first and placed in one EpicMiddleware list in
                // the order scanner, paywall, analytics. The state starts with all three flags
                // false. Reordering the array changes the order of the middleware's list.
                MainViewModel(ExecutionScope(MainState(false, false, false)), ViewModelFactoryProvider(24), kotlin.collections.C_2.c(EpicMiddleware(kotlin.collections.A_2.T(arrayOf<Epic<*, *>>(scannerHomeFeature, paywallFeature, documentAnalyticsFeature)))))
            }
            1 -> {
                // WAITS: app.mainscreen.MainScreenViewModel(), which no file holds.
                throw AssertionError(selector)
            }
            2 -> {
                val reflection = L_2.a
                // Uses EventEmitter and CreateDocumentConditionGateway, both also resolved by
                // selector 4, and each is looked up by type on every call.
                PaywallFeature(scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter, scope2.get(reflection.b(CreateDocumentConditionGateway::class.java), null) as CreateDocumentConditionGateway)
            }
            3 -> {
                val reflection = L_2.a
                val appPreferences = scope2.get(reflection.b(AppPreferences::class.java), null) as AppPreferences
                // Uses the document analytic gateway from the document storage API. The result is
                // one of the three features that selector 0 resolves.
                DocumentAnalyticsFeature(appPreferences, scope2.get(reflection.b(DocumentAnalyticGateway::class.java), null) as DocumentAnalyticGateway)
            }
            4 -> {
                val reflection = L_2.a
                val context = scope2.get(reflection.b(Context::class.java), null) as Context
                val eventsEmitter = scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter
                val appPreferences2 = scope2.get(reflection.b(AppPreferences::class.java), null) as AppPreferences
                val createDocumentConditionGateway = scope2.get(reflection.b(CreateDocumentConditionGateway::class.java), null) as CreateDocumentConditionGateway
                val fastActionsVisibilityGateway = scope2.get(reflection.b(FastActionsVisibilityGateway::class.java), null) as FastActionsVisibilityGateway
                // Five dependencies, resolved in constructor order and passed positionally. This
                // is the scanner feature that selector 0 resolves by type.
                ScannerHomeFeature(context, eventsEmitter, appPreferences2, createDocumentConditionGateway, fastActionsVisibilityGateway)
            }
            5 -> {
                // Needs nothing from the scope, and each invoke returns a new instance.
                OnceFlag()
            }
            6 -> {
                // Wraps whatever SharedPreferences the scope supplies. Selector 12 resolves the
                // same type.
                SharedPrefsSettingsStore(scope2.get(L_2.a.b(SharedPreferences::class.java), null) as SharedPreferences)
            }
            7 -> {
                val reflection = L_2.a
                val context2 = scope2.get(reflection.b(Context::class.java), null) as Context
                val constants = scope2.get(reflection.b(Constants::class.java), null) as Constants
                val pageRepository = scope2.get(reflection.b(PageRepository::class.java), null) as PageRepository
                val notificationManager = scope2.get(reflection.b(NotificationManager::class.java), null) as NotificationManager
                // NotificationManager is resolved from the scope rather than taken from the
                // context, so the scope must define it separately.
                NotificationController(context2, constants, pageRepository, notificationManager)
            }
            8 -> {
                // Selectors 8 and 11 both depend only on HttpClientFactory, resolved by type on
                // each call.
                FirstLaunchTracker(scope2.get(L_2.a.b(HttpClientFactory::class.java), null) as HttpClientFactory)
            }
            9 -> {
                val reflection = L_2.a
                val context3 = scope2.get(reflection.b(Context::class.java), null) as Context
                val constants2 = scope2.get(reflection.b(Constants::class.java), null) as Constants
                val accountApi = scope2.get(reflection.b(AccountApi::class.java), null) as AccountApi
                // Context, Constants and AccountApi are resolved in that order and passed
                // positionally.
                OnboardingStore(context3, constants2, accountApi)
            }
            10 -> {
                val reflection = L_2.a
                val application = scope2.get(reflection.b(Application::class.java), null) as Application
                val intercom = scope2.get(reflection.b(Intercom::class.java), null) as Intercom
                val intercomPushClient = scope2.get(reflection.b(IntercomPushClient::class.java), null) as IntercomPushClient
                // Intercom and IntercomPushClient also come from the scope, so both need
                // definitions alongside the Application.
                IntercomSdkGateway(application, intercom, intercomPushClient)
            }
            11 -> {
                StorageEvents(scope2.get(L_2.a.b(HttpClientFactory::class.java), null) as HttpClientFactory)
            }
            12 -> {
                val reflection = L_2.a
                val sharedPreferences = scope2.get(reflection.b(SharedPreferences::class.java), null) as SharedPreferences
                val appPreferences3 = scope2.get(reflection.b(AppPreferences::class.java), null) as AppPreferences
                // Takes the raw SharedPreferences and AppPreferences as two separate dependencies.
                SdkKeyStore(sharedPreferences, appPreferences3)
            }
            13 -> {
                // WAITS: app.consent.SettingsStore(httpClientFactory, constants), which no built file holds (pending, a second copy).
                throw AssertionError(selector)
            }
            14 -> {
                // Built with no arguments. Like selectors 5 and 18, it reads nothing from the
                // scope.
                ActivityIntentLauncher()
            }
            15 -> {
                val reflection = L_2.a
                val emailAuthScreenParams = scope2.get(reflection.b(EmailAuthScreenParams::class.java), null) as EmailAuthScreenParams
                val constants4 = scope2.get(reflection.b(Constants::class.java), null) as Constants
                val emailAuthGateway = scope2.get(reflection.b(EmailAuthGateway::class.java), null) as EmailAuthGateway
                val eventEmitter2 = scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter
                val emailAuthNavPort = scope2.get(reflection.b(EmailAuthNavPort::class.java), null) as EmailAuthNavPort
                val appPreferences4 = scope2.get(reflection.b(AppPreferences::class.java), null) as AppPreferences
                // EmailAuthScreenParams is resolved from the scope, so this fails wherever no
                // params definition is reachable. Selector 23 consumes the handler built here.
                EmailAuthStateHandler(emailAuthScreenParams, constants4, emailAuthGateway, eventEmitter2, emailAuthNavPort, appPreferences4)
            }
            16 -> {
                val reflection = L_2.a
                val onboardingApi = scope2.get(reflection.b(OnboardingApi::class.java), null) as OnboardingApi
                val constants5 = scope2.get(reflection.b(Constants::class.java), null) as Constants
                val appPreferences5 = scope2.get(reflection.b(AppPreferences::class.java), null) as AppPreferences
                // Shares the OnboardingApi type that selector 20 builds, along with Constants and
                // AppPreferences.
                EmailAuthRepository(onboardingApi, constants5, appPreferences5)
            }
            17 -> {
                val reflection = L_2.a
                val onboardingApi2 = scope2.get(reflection.b(OnboardingApi::class.java), null) as OnboardingApi
                val subscriptionPort = scope2.get(reflection.b(SubscriptionPort::class.java), null) as SubscriptionPort
                val constants6 = scope2.get(reflection.b(Constants::class.java), null) as Constants
                // Also depends on OnboardingApi, and additionally on the SubscriptionPort from the
                // authentication API's dependencies.
                W2WGatewayImpl(onboardingApi2, subscriptionPort, constants6)
            }
            18 -> {
                AuthViewModel()
            }
            19 -> {
                val reflection = L_2.a
                val emailAuthScreenParams2 = scope2.get(reflection.b(EmailAuthScreenParams::class.java), null) as EmailAuthScreenParams
                // Resolves the screen params and the d0_2 type separately and passes both to the
                // view model.
                EmailAuthViewModel(emailAuthScreenParams2, scope2.get(reflection.b(d0_2::class.java), null) as d0_2)
            }
            20 -> {
                // Needs a ktor HttpClient defined in the scope. Selectors 16 and 17 build on the
                // API created here.
                OnboardingApi(scope2.get(L_2.a.b(HttpClient::class.java), null) as HttpClient)
            }
            21 -> {
                val reflection = L_2.a
                val analyticsEmitter = scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter
                val emailAuthEffectHandler = scope2.get(reflection.b(EmailAuthEffectHandler::class.java), null) as EmailAuthEffectHandler
                // The execution scope starts from Unit. The middleware list holds the effect
                // handler of selector 22, followed by the epic that EpicsHelper.e builds from the
                // emitter.
                ConnectAction(ExecutionScope(Unit), ViewModelFactoryProvider(27), kotlin.collections.C_2.c(EpicMiddleware(kotlin.collections.A_2.T(arrayOf<Epic<*, *>>(emailAuthEffectHandler, EpicsHelper.e(analyticsEmitter))))))
            }
            22 -> {
                val reflection = L_2.a
                // Needs only the emitter and the navigation port. Selector 21 resolves the result.
                EmailAuthEffectHandler(scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter, scope2.get(reflection.b(EmailAuthNavPort::class.java), null) as EmailAuthNavPort)
            }
            23 -> {
                val reflection = L_2.a
                val emailAuthStateHandler = scope2.get(reflection.b(EmailAuthStateHandler::class.java), null) as EmailAuthStateHandler
                val analyticsEmitter2 = scope2.get(reflection.b(EventEmitter::class.java), null) as EventEmitter
                // Pairs the state handler of selector 15 with the EpicsHelper.e epic over the
                // emitter. The initial email-auth state is built inline, so each invoke starts
                // from a new state object.
                DisconnectAction(ExecutionScope(EmailAuthState(InputState(""), false, null)), ViewModelFactoryProvider(28), kotlin.collections.C_2.c(EpicMiddleware(kotlin.collections.A_2.T(arrayOf<Epic<*, *>>(emailAuthStateHandler, EpicsHelper.e(analyticsEmitter2))))))
            }
            24 -> {
                // Uses the fully qualified Context class, the same type the other branches import.
                UiHelper(scope2.get(L_2.a.b(android.content.Context::class.java), null) as android.content.Context)
            }
            25 -> {
                // The holder built here is what selector 26, selector 28 and the else branch
                // resolve by type.
                BillingClientHolder(scope2.get(L_2.a.b(Context::class.java), null) as Context)
            }
            26 -> {
                // Depends only on the billing client holder.
                BillingConnectorImpl(scope2.get(L_2.a.b(BillingClientHolder::class.java), null) as BillingClientHolder)
            }
            27 -> {
                // apply calls setCachedProducts on the new repo before returning it, so consumers
                // such as selector 28 and the else branch receive it already seeded.
                CachedProductsRepo().apply { setCachedProducts(N_2.a) }
            }
            28 -> {
                val reflection = L_2.a
                // Combines the billing client holder, the cached products repo and Constants, in
                // that argument order.
                ProductsGatewayImpl(scope2.get(reflection.b(BillingClientHolder::class.java), null) as BillingClientHolder, scope2.get(reflection.b(CachedProductsRepo::class.java), null) as CachedProductsRepo, scope2.get(reflection.b(Constants::class.java), null) as Constants)
            }
            else -> {
                val reflection = L_2.a
                val context4 = scope2.get(reflection.b(Context::class.java), null) as Context
                val billingClientHolder = scope2.get(reflection.b(BillingClientHolder::class.java), null) as BillingClientHolder
                val purchaseProcessGateway = scope2.get(reflection.b(PurchaseProcessGateway::class.java), null) as PurchaseProcessGateway
                val cachedProductsRepo = scope2.get(reflection.b(CachedProductsRepo::class.java), null) as CachedProductsRepo
                // Needs four dependencies, including PurchaseProcessGateway, which no branch here
                // builds and which must therefore be defined elsewhere in the scope.
                BillingGatewayImpl(context4, billingClientHolder, purchaseProcessGateway, cachedProductsRepo)
            }
        }
    }
}
