package app.screens

import adapters.ProviderAdapter
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.action.ProcessingFailedAction
import app.action.ProcessingIdleAction
import app.action.ShowProcessingProgressAction
import preference.AppPreferences
import app.consent.LocalExperimentsHolder
import app.consent.SharedPrefsSettingsStore
import app.flow6.AppDispatchersImpl
import app.di.storage.ContourDetectorProvider
import app.di.storage.ScannerSettingsHolder
import app.di.storage.SdkAssetsAvailability
import app.di.storage.SdkFeatureFlags
import app.drafts.DefaultDocumentDraftExtractor
import app.extractors.MultipleDocumentsDraftExtractor
import app.imageprocessing.DocumentProcessingEnv
import app.di3.LazyInitializer
import app.libraryversion.LibraryVersionDraftProcessor
import app.zenlavel.PageFileStorage
import app.daldelix.DraftDocumentProcessor
import app.preferences.ChainedRepository
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsRegistry
import app.support.AddPageReducer
import app.support.DocumentNameReducer
import app.support.ProvisionChecks
import app.support.ScrollReducer
import appcontext.ApplicationContextHolder
import appcontext.ApplicationContextProvider
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.feature.abtesting.api.LocalExperimentGateway
import com.quarinix.feature.abtesting.api.PricingExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import com.quarinix.feature.abtesting.api.RemoteFeatureGateway
import com.quarinix.feature.documentstorage.api.provideDocumentDaoEight
import com.quarinix.feature.documentstorage.api.provideDocumentDaoFive
import com.quarinix.feature.documentstorage.api.provideDocumentDaoFour
import com.quarinix.feature.documentstorage.api.provideDocumentDaoNine
import com.quarinix.feature.documentstorage.api.provideDocumentDaoOne
import com.quarinix.feature.documentstorage.api.provideDocumentDaoSeven
import com.quarinix.feature.documentstorage.api.provideDocumentDaoSix
import com.quarinix.feature.documentstorage.api.provideDocumentDaoThree
import com.quarinix.feature.documentstorage.api.provideDocumentDaoTwo
import com.quarinix.feature.documentstorage.api.provideDocumentDatabase
import components.ComponentRegistry
import config.RemoteConfigProvider
import document.AddPageAction
import document.CancelAction
import document.ChangeAddPageSheetAction
import document.ResetDocumentAction
import document.ResetScrollAction
import document.SetNameAction
import drafts.DocumentDraftExtractor
import features.DetectionFeature
import fileio.FileIOProcessor
import inject.Provider
import io.gallero.sap.SapManager
import io.gallero.sdk.b_2
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.sentry.hints.i_2
import java.util.Objects
import kotlin.jvm.functions.Function2
import app.mvi.Action
import page.storage.PageImageProvider
import pages.RearrangeState
import pages.ResetPagesAction
import pages.SetPagesAction
import parameters.ParametersHolder
import pdf.export.ComposerFactory
import pdf.export.SimpleComposer
import preference.PreferenceLookup
import preference.PreferenceSource
import remoteconfig.RemoteConfigNamespaces
import scoping.Scope
import services.ContextBasedProvider
import services.ContextProvider
import services.DocumentProcessorMonitor
import services.ResourceProvider
import services.ScanHelper
import utils.ModuleChecks

/**
 * Each selector is a separate factory or function, and argument types depend on it. Most selectors
 * take a Scope and a ParametersHolder. Passing other types throws ClassCastException at the first
 * cast. Any selector above 28 falls through to the else branch.
 */
class ServiceDefinition(val selector: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (selector) {
            0 -> {
                arg1 as Int
                val v = arg2 as RearrangePageState
                // The first argument must be an Int for the cast to pass, but only the page id of
                // the second argument is returned.
                return (v.layeredPage.page.id)
            }

            1 -> return provideDocumentDatabase(arg1 as Scope, arg2 as ParametersHolder)
            2 -> return provideDocumentDaoOne(arg1 as Scope, arg2 as ParametersHolder)
            3 -> return provideDocumentDaoTwo(arg1 as Scope, arg2 as ParametersHolder)
            4 -> return provideDocumentDaoThree(arg1 as Scope, arg2 as ParametersHolder)
            5 -> return provideDocumentDaoFour(arg1 as Scope, arg2 as ParametersHolder)
            6 -> return provideDocumentDaoFive(arg1 as Scope, arg2 as ParametersHolder)
            7 -> return provideDocumentDaoSix(arg1 as Scope, arg2 as ParametersHolder)
            8 -> return provideDocumentDaoSeven(arg1 as Scope, arg2 as ParametersHolder)
            9 -> return provideDocumentDaoEight(arg1 as Scope, arg2 as ParametersHolder)
            10 -> return provideDocumentDaoNine(arg1 as Scope, arg2 as ParametersHolder)
            11 -> {
                val s = arg1 as RearrangeState
                val v = arg2 as Action
                // Every action goes through all three reducers. The page list changes only on
                // SetPagesAction. Singleton actions are matched with == and data actions with is,
                // so a new action type must be added in the right form to keep hasChanges
                // unchanged.
                return (s.copy(
                    documentNameState = DocumentNameReducer.reduce(s.documentNameState, v),
                    pages = if (v is SetPagesAction) v.pages else s.pages,
                    scrollState = ScrollReducer.reduce(s.scrollState, v),
                    addPageState = AddPageReducer.reduce(s.addPageState, v),
                    hasChanges = if (v is ResetPagesAction || v is SetPagesAction || v is SetNameAction || v == ResetDocumentAction || v == ProcessingIdleAction || v is ChangeAddPageSheetAction || v is AddPageAction || v is ShowProcessingProgressAction || v == ResetScrollAction || v == CancelAction || v == ProcessingFailedAction) {
                        s.hasChanges
                    } else {
                        // Any action not in the list marks the state as changed. Nothing here sets
                        // hasChanges back to false.
                        true
                    },
                ))
            }

            12 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // The object built by LazyInitializer must be a RemoteConfigProvider, or the cast
                // throws.
                return (LazyInitializer(scope, 0).invoke() as RemoteConfigProvider)
            }

            13 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                val context = scope.get(Context::class, null) as Context
                // The holder keeps the application context when there is one. It falls back to the
                // resolved context only when applicationContext is null.
                return (ApplicationContextProvider(ApplicationContextHolder(
                    context = context.applicationContext ?: context,
                )))
            }

            14 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(Context::class, null) as Context
                return (ResourceProvider())
            }

            15 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                val localGateway = LocalExperimentGateway.get(LocalExperimentsHolder, scope)
                val localPreferences = scope.get(SharedPreferences::class, null) as SharedPreferences
                val registry = PrefsRegistry.providers
                // Every override lookup below shares the same registry and resolves
                // SharedPreferences from this scope.
                val local = PreferenceOverrideLookup(localGateway, localPreferences, registry)
                val pricingGateway = PricingExperimentGateway.get(Experiments.pricing, scope)
                val pricing = PreferenceOverrideLookup(
                    pricingGateway,
                    scope.get(SharedPreferences::class, null) as SharedPreferences,
                    registry,
                )
                val remoteFeatureGateway = RemoteFeatureGateway.invoke(
                    RemoteFeatures.keys,
                    RemoteExperimentValueMapper.baseMappers,
                    scope,
                )
                val remoteFeatures = PreferenceOverrideLookup(
                    remoteFeatureGateway,
                    scope.get(SharedPreferences::class, null) as SharedPreferences,
                    registry,
                )
                val remoteExperimentGateway = RemoteExperimentGateway.get(
                    Experiments.keys,
                    RemoteExperimentValueMapper.baseMappers,
                    scope,
                )
                val remoteExperiments = PreferenceOverrideLookup(
                    remoteExperimentGateway,
                    scope.get(SharedPreferences::class, null) as SharedPreferences,
                    registry,
                )
                val source = scope.get(AppPreferences::class, null) as PreferenceSource
                val sourcePreferences = scope.get(SharedPreferences::class, null) as SharedPreferences
                // The list keeps this order: app preferences, local experiments, pricing, remote
                // experiments, remote features, then the settings store. Remote experiments come
                // before remote features even though they are built in the opposite order.
                return (ChainedRepository(
                    repositories = listOf<PreferenceLookup>(
                        PreferenceOverrideLookup(source, sourcePreferences, registry),
                        local,
                        pricing,
                        remoteExperiments,
                        remoteFeatures,
                        scope.get(SharedPrefsSettingsStore::class, null) as PreferenceLookup,
                    ),
                ))
            }

            16 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // The namespace comes from the global ComponentRegistry, not from the scope, under
                // the key "firebase".
                return (ComponentRegistry.getInstance().get(RemoteConfigNamespaces::class.java) as RemoteConfigNamespaces).get("firebase")
            }

            17 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                return (b_2(scope.get(Context::class, null) as Context))
            }

            18 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                // The scoped b_2 is resolved before the static b_2.a is read. The selectors below
                // assert b_2.a with !!, so they throw NullPointerException if it is unset.
                return (b_2.a())
            }

            19 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                return (component.pageImageProvider.get() as PageImageProvider)
            }

            20 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                return (component.pageFileStorage.get() as PageFileStorage)
            }

            21 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                return (component.provideService())
            }

            22 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                return (AppDispatchersImpl())
            }

            23 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                return (ContourDetectorProvider.provide(b_2.a!!.module))
            }

            24 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                val context = component.context.get() as Context
                val fileIOProcessor = component.fileIOProcessor.get() as FileIOProcessor
                component.documentStoreStrategy()
                component.sharedPreferences.get() as SharedPreferences
                i_2(2)
                val preferences = component.sharedPreferences.get() as SharedPreferences
                preferences.getBoolean("SAVE_SINGLE_AS_JPEG", false)
                MultipleDocumentsDraftExtractor(2)
                // A documentDraftExtractor set in ScannerSettingsHolder replaces the default one.
                val documentDraftExtractor: DocumentDraftExtractor =
                    ScannerSettingsHolder.documentDraftExtractor ?: DefaultDocumentDraftExtractor(2)
                val sapManager = component.sapManager.get() as SapManager
                val composerDocumentStoreStrategy = component.documentStoreStrategy()
                val composerSapManager = component.sapManager.get() as SapManager
                // Sources that are not providers already are wrapped in an adapter
                val baseComposerSource = component.baseComposerFactory
                // A factory that is not already a Provider is wrapped in ProviderAdapter. A null
                // factory throws NullPointerException in requireNonNull, so no null source is ever
                // wrapped.
                val baseComposerFactory = if ((baseComposerSource as Any) is Provider<*>) {
                    baseComposerSource as Provider<*>
                } else {
                    ProviderAdapter(Objects.requireNonNull(baseComposerSource))
                }
                val p2ComposerSource = component.p2ComposerFactory
                val p2ComposerFactory = if ((p2ComposerSource as Any) is Provider<*>) {
                    p2ComposerSource as Provider<*>
                } else {
                    ProviderAdapter(Objects.requireNonNull(p2ComposerSource))
                }
                // The p2 composer is used only when its feature flag is on and the SapManager
                // reports OCR. In every other case the base factory is used.
                val composerFactory = if (SdkFeatureFlags.p2ComposerEnabled && composerSapManager.b(DetectionFeature.OCR)) {
                    // The p2 provider must not return null here, or !! throws. The base branch is
                    // checked by checkNotNullFromProvides instead.
                    p2ComposerFactory.get()!! as ComposerFactory
                } else {
                    baseComposerFactory.get() as ComposerFactory
                }
                ProvisionChecks.checkNotNullFromProvides(composerFactory)
                component.documentStoreStrategy()
                val documentProcessorMonitor = DocumentProcessorMonitor(1)
                // LibraryVersionDraftProcessor is used only when the SapManager reports
                // NoSdkFeature. It receives the composer chosen above.
                val draftDocumentProcessor: DraftDocumentProcessor = if (!sapManager.a(DetectionFeature.NoSdkFeature)) {
                    i_2(29)
                } else {
                    LibraryVersionDraftProcessor(composerDocumentStoreStrategy, composerFactory, documentProcessorMonitor)
                }
                val documentStoreStrategy = component.documentStoreStrategy()
                val composerStrategy = component.documentStoreStrategy()
                val pageFileStorage = component.pageFileStorage.get() as PageFileStorage
                val composerFileIOProcessor = component.fileIOProcessor.get() as FileIOProcessor
                // SimpleComposer is built from its own strategy, page storage and file IO
                // instances, not from the ones used for the composer factory.
                val simpleComposer = SimpleComposer(composerStrategy, pageFileStorage, composerFileIOProcessor)
                val cleaner = component.cleaner()
                val processingSapManager = component.sapManager.get() as SapManager
                return (
                    DocumentProcessingEnv(
                        context,
                        fileIOProcessor,
                        documentDraftExtractor,
                        documentStoreStrategy,
                        draftDocumentProcessor,
                        simpleComposer,
                        cleaner,
                        processingSapManager,
                    )
                )
            }

            25 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                val fileIOProcessor = component.fileIOProcessor.get() as FileIOProcessor
                val application = component.application.get() as Application
                return (
                    when (ScannerSettingsHolder.pdfImagesExtractorSettings?.extractorType) {
                        PdfImagesExtractor.Type.PDFIUM -> {
                            SdkFeatureFlags.debugMode
                            // The Pdfium module is checked before PdfiumPdfImagesExtractor is
                            // constructed. The default extractor needs only the FileIOProcessor.
                            ModuleChecks.requireModule(SdkAssetsAvailability.pdfiumModule)
                            PdfiumPdfImagesExtractor(fileIOProcessor, application)
                        }

                        PdfImagesExtractor.Type.DEFAULT, null -> DefaultPdfImagesExtractor(fileIOProcessor)
                    }
                    )
            }

            26 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(Context::class, null) as Context
                return (ContextProvider(0))
            }

            27 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(Context::class, null) as Context
                return (DocumentProcessorMonitor(0))
            }

            28 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                return (ScanHelper(0))
            }

            else -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // This branch is the only one that passes the resolved Context into the object it
                // builds.
                return (ContextBasedProvider(scope.get(Context::class, null) as Context))
            }
        }
    }
}
