/*
 * Builds the objects behind one dependency-injection definition, using an integer chosen at
 * construction to pick which class to create. Koin calls the factory with the current Scope and a
 * ParametersHolder. Each case pulls the constructor arguments it needs from that scope by class,
 * then returns the new instance typed as Any. The scope must already hold a definition for every
 * class a case asks for, or the lookup fails when that case runs.
 */
package app.di4

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.d0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.billing.api.ProductsGateway
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import com.quarinix.feature.documentstorage.api.DocumentMigrationGateway
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.scanner.data.network.ScannerNetworkClient
import app.consent.ApiClientProvider
import app.consent.OnboardingEmailHandler
import app.consent.PaywallGate
import app.consent.TextExportGateway
import app.importfrom2.ImportFromIntentHandler
import app.importfrom2.SecureStorage
import app.mainscreen.TextRecognizerViewModel
import app.navigation.DocumentAnalyticAdapter
import app.navigation.NavigationAdapter
import network.HttpClientFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.purchase.PaywallPurchaseUseCase
import app.purchase.PaywallViewModel
import ratingbar.RatingBarNavigator
import app.rearrange.nav.RearrangeNavAdapter
import remoteconfig.RemoteConfigProvider
import repository.AccountRepository
import repository.ConfigRepository
import repository.DocumentCreationRepository
import repository.DocumentRepository
import repository.FastActionsRepository
import repository.PageRepository
import scanlist.adapters.CreateDocumentAdapter
import scanlist.adapters.FastActionsVisibilityAdapter
import scanlist.adapters.MigrationAdapter
import scanlist.adapters.ScanListNavigationAdapter
import scanner.nav.ScannerViewModel
import screen.ScreenNavAdapter
import settings.impl.CameraViewModel
import settings.impl.DebugMenuPreferences
import settings.impl.IntercomChatPort
import settings.impl.SettingsNavigator
import settings.impl.SettingsSubsInfoAdapter
import app.navigation.signature.DocumentNavPort
import subscriptionanalytic.SubscriptionsAnalytic
import app.talmevia.PageTextRecognizer
import app.talmevia.ShareIntentNavigator
import app.flow.textrecognizer.ViewerNavAdapter
import app.flow.textrecognizer.ViewerSubsInfoAdapter
import app.tracking.UserIdentityTracker

/**
 * A single class whose instances share this signature can serve as the builder for many unrelated
 * definitions. The kind value passed in fixes, for the life of the instance, which class is
 * produced.
 */
class DefinitionFactory(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The kind value is matched against 0 through 28. For example, kind 13 builds a
     * ScannerViewModel from the scope's ImportFromIntentHandler, and kind 28 builds a
     * TextRecognizerViewModel. Any other value, such as 29 or -1, falls through to the else case.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // Passing null as the qualifier asks Koin for the unqualified definition of each class.
        0 -> OnboardingEmailHandler(scope.get(AccountRepository::class, null), scope.get(W2WGateway::class, null))
        1 -> PaywallPurchaseUseCase(scope.get(PaywallScreenParams::class, null), scope.get(PurchaseGateway::class, null))
        // Lookups run left to right in constructor-parameter order. PurchaseGateway is also
        // requested by kinds 1 and 19. Whether they all get one shared instance depends on how
        // that class is registered in Koin.
        2 -> PaywallViewModel(scope.get(PaywallScreenParams::class, null), scope.get(ProductsGateway::class, null), scope.get(PurchaseGateway::class, null), scope.get(SubscriptionsAnalytic::class, null), scope.get(SubscriptionStorageGateway::class, null))
        3 -> DocumentAnalyticAdapter(scope.get(DocumentAnalyticGateway::class, null))
        // Cases without arguments, such as this one and kinds 5, 7, 12, 14, 20 and 24, never touch
        // the scope and cannot fail on a missing definition.
        4 -> NavigationAdapter()
        5 -> RearrangeNavAdapter()
        6 -> RatingBarNavigator(scope.get(DocumentRepository::class, null), scope.get(PageRepository::class, null))
        7 -> DocumentNavPort()
        8 -> CreateDocumentAdapter(scope.get(DocumentCreationRepository::class, null))
        9 -> FastActionsVisibilityAdapter(scope.get(FastActionsRepository::class, null))
        10 -> MigrationAdapter(scope.get(DocumentMigrationGateway::class, null))
        11 -> TextExportGateway(scope.get(Context::class, null))
        12 -> ScanListNavigationAdapter()
        13 -> ScannerViewModel(scope.get(ImportFromIntentHandler::class, null))
        14 -> CameraViewModel()
        15 -> ScannerNetworkClient(scope.get(HttpClientFactory::class, null))
        16 -> IntercomChatPort(scope.get(PageRepository::class, null))
        17 -> DebugMenuPreferences(scope.get(SharedPreferences::class, null))
        // This is the widest dependency set outside the else case. It needs four definitions
        // present in the same scope.
        18 -> SettingsNavigator(scope.get(Context::class, null), scope.get(ImportFromIntentHandler::class, null), scope.get(PageRepository::class, null), scope.get(ConfigRepository::class, null))
        19 -> SettingsSubsInfoAdapter(scope.get(SubscriptionStorageGateway::class, null), scope.get(PurchaseGateway::class, null))
        20 -> ScreenNavAdapter()
        21 -> ShareIntentNavigator(scope.get(ImportFromIntentHandler::class, null))
        22 -> PageTextRecognizer(scope.get(DocumentContentGatewayFactory::class, null), scope.get(PageGateway::class, null))
        23 -> PaywallGate(scope.get(SubscriptionStorageGateway::class, null), scope.get(DocumentStorageGateway::class, null))
        24 -> ViewerNavAdapter()
        25 -> ViewerSubsInfoAdapter(scope.get(SubscriptionStorageGateway::class, null))
        26 -> ApiClientProvider(scope.get(HttpClientFactory::class, null))
        // Kinds 13, 18 and 21 request ImportFromIntentHandler, so this case or an equivalent
        // definition must be registered for those kinds to resolve.
        27 -> ImportFromIntentHandler(scope.get(Context::class, null), scope.get(SecureStorage::class, null))
        // The d0_2 class is resolved like every other dependency, by its class with no qualifier.
        28 -> TextRecognizerViewModel(scope.get(d0_2::class, null))
        else -> UserIdentityTracker(scope.get(Context::class, null), scope.get(HttpClientFactory::class, null), scope.get(ConfigRepository::class, null), scope.get(RemoteConfigProvider::class, null), scope.get(FirebaseAnalytics::class, null))
    }
}
