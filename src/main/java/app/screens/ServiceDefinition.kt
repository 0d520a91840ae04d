/*
 * Builds objects on demand: the selector fixed at construction picks one branch, and every branch
 * from 1 onward reads arg1 as a Koin Scope and arg2 as its ParametersHolder. Most branches resolve
 * their dependencies from the scope and return a new object, and none of them read the parameters.
 * Branches 17 to 25 share one order of calls: they fetch b_2 from the scope first and only then
 * touch the static b_2.a, so the scope's b_2 definition must resolve before those branches run.
 * Selectors with no body throw AssertionError carrying the selector value.
 */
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
import app.imageprocessing.DocumentProcessingEnv
import app.zenlavel.PageFileStorage
import app.daldelix.DraftDocumentProcessor
import app.preferences.ChainedRepository
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsAccessor
import app.preferences.PrefsRegistry
import app.support.AddPageReducer
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.feature.abtesting.api.LocalExperimentConfig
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
import document.SetNameAction
import features.DetectionFeature
import fileio.FileIOProcessor
import io.gallero.sap.SapManager
import io.gallero.sdk.b_2
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import java.util.Objects
import kotlin.jvm.functions.Function2
import app.mvi.Action
import page.storage.PageImageProvider
import pages.RearrangeState
import pages.SetPagesAction
import org.koin.core.parameter.ParametersHolder
import preference.PreferenceLookup
import org.koin.core.scope.Scope
import services.ResourceProvider
import utils.ModuleChecks

/**
 * One instance always runs the same branch, so each definition is registered with its own selector
 * value.
 */
class ServiceDefinition(val selector: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The casts are unchecked until they run, so passing arguments of the wrong types for the
     * selector fails with ClassCastException.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (selector) {
            0 -> {
                // Branch 0 takes a different shape: the Int is cast but never used, and only the
                // page id inside the state is returned.
                arg1 as Int
                val v = arg2 as RearrangePageState
                return (v.layeredPage.page.id)
            }

            // Selectors 1 to 10 hand the scope and parameters unchanged to provider functions and
            // return whatever those functions return.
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
            // WAITS: the rearrange reducer: DocumentNameReducer, ScrollReducer and the actions
            // document.AddPageAction, CancelAction, ChangeAddPageSheetAction, ResetDocumentAction,
            // ResetScrollAction and pages.ResetPagesAction are in no file (the rearrange store's
            // RearrangeReducer 11 is pages.reduceRearrange).
            11 -> throw AssertionError(selector)

            // WAITS: the object app.di3.LazyInitializer(scope, 0) builds as
            // config.RemoteConfigProvider; no file holds LazyInitializer.
            12 -> throw AssertionError(selector)

            // WAITS: appcontext.ApplicationContextProvider over an ApplicationContextHolder of the
            // application context; no file holds either, and nothing asks for them.
            13 -> throw AssertionError(selector)

            14 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // The Context is resolved but never used, and ResourceProvider is built without
                // arguments, so this lookup only makes the factory throw if no Context is bound in
                // the scope.
                scope.get(Context::class, null) as Context
                return (ResourceProvider())
            }

            15 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // Each source below is wrapped in a PreferenceOverrideLookup built from a gateway,
                // the scope's SharedPreferences and one shared registry.
                val localGateway = LocalExperimentGateway.get(LocalExperimentsHolder.experiments as List<LocalExperimentConfig<*>>, scope)
                val localPreferences = scope.get(SharedPreferences::class, null) as SharedPreferences
                // The same registry list goes to every layer, and the cast throws if providers is
                // any List other than an ArrayList.
                val registry = PrefsRegistry.providers as ArrayList<PrefsAccessor>
                val local = PreferenceOverrideLookup(localGateway, localPreferences, registry)
                val pricingGateway = PricingExperimentGateway.get(Experiments.pricing, scope)
                val pricing = PreferenceOverrideLookup(
                    pricingGateway,
                    scope.get(SharedPreferences::class, null) as SharedPreferences,
                    registry,
                )
                // The remote feature gateway and the remote experiment gateway both use the base
                // mappers, but each reads its own key set.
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
                val source = scope.get(AppPreferences::class, null) as AppPreferences
                val sourcePreferences = scope.get(SharedPreferences::class, null) as SharedPreferences
                // The list order sets the lookup order: AppPreferences come first, then local
                // experiments, pricing, remote experiments and remote features, with the settings
                // store last; remote experiments sit before remote features even though they were
                // built after them.
                return (ChainedRepository(
                    repos = listOf<PreferenceLookup>(
                        PreferenceOverrideLookup(source, sourcePreferences, registry),
                        local,
                        pricing,
                        remoteExperiments,
                        remoteFeatures,
                        scope.get(SharedPrefsSettingsStore::class, null) as PreferenceLookup,
                    ),
                ))
            }

            // WAITS: the "firebase" namespace of the Firebase app's remote config components
            // (components.ComponentRegistry, remoteconfig.RemoteConfigNamespaces): firebase-config
            // is not served, and its stand-in has only FirebaseRemoteConfig.getInstance(), which
            // di.AppModules binds.
            16 -> throw AssertionError(selector)

            17 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // This branch and the next one both bind b_2: here it is built from the Context,
                // and in branch 18 the scope's instance is used.
                return (b_2(scope.get(Context::class, null) as Context))
            }

            18 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // The resolved instance is thrown away; the lookup only makes sure the scope has
                // produced b_2 before the static b_2.a() call runs.
                scope.get(b_2::class, null) as b_2
                return (b_2.a())
            }

            19 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                // The not-null assertion throws NullPointerException when b_2.a is still null
                // after the lookup above.
                val component = b_2.a!!
                // get() is called on the component's provider each time this factory runs, and the
                // result is cast to the expected type.
                return (component.pageImageProvider.get() as PageImageProvider)
            }

            20 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                return (component.pageFileStorage.get() as PageFileStorage)
            }

            // WAITS: the SDK component's provideService(), whose object no file holds and nothing
            // asks for.
            21 -> throw AssertionError(selector)

            22 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                // This branch needs nothing from the scope.
                return (AppDispatchersImpl())
            }

            23 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                // The contour detector is built from the module of the same component that
                // branches 19, 20 and 25 read.
                return (ContourDetectorProvider.provide(b_2.a!!.module))
            }

            // WAITS: the processing environment over the SDK component:
            // app.drafts.DefaultDocumentDraftExtractor,
            // app.extractors.MultipleDocumentsDraftExtractor,
            // app.libraryversion.LibraryVersionDraftProcessor, app.di.storage.SdkFeatureFlags,
            // services.DocumentProcessorMonitor, pdf.export.ComposerFactory and SimpleComposer, the
            // component's composer factories and io.sentry.hints.i_2 are in no file
            // (app.imageprocessing.documentProcessingModule builds the environment).
            24 -> throw AssertionError(selector)

            25 -> {
                val scope = arg1 as Scope
                val param = arg2 as ParametersHolder
                scope.get(b_2::class, null) as b_2
                val component = b_2.a!!
                // Both values are fetched before the type is checked, even though the default
                // extractor uses only the FileIOProcessor.
                val fileIOProcessor = component.fileIOProcessor.get() as FileIOProcessor
                val application = component.application.get() as Application
                return (
                    when (ScannerSettingsHolder.pdfImagesExtractorSettings?.extractorType) {
                        PdfImagesExtractor.Type.PDFIUM -> {
                            // WAITS: a read of app.di.storage.SdkFeatureFlags.debugMode (its value unused);
                            // no file holds SdkFeatureFlags.
                            // The Pdfium module is checked before PdfiumPdfImagesExtractor is
                            // constructed. The default extractor needs only the FileIOProcessor.
                            ModuleChecks.requireModule(SdkAssetsAvailability.pdfiumModule)
                            PdfiumPdfImagesExtractor(fileIOProcessor, application)
                        }

                        PdfImagesExtractor.Type.DEFAULT, null -> DefaultPdfImagesExtractor(fileIOProcessor)

                        // WAITS: the ANDROID_PDF_WRITER case (app.di.storage.PdfTypeMapping's case 2),
                        // whose extractor no file holds.
                        PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> throw AssertionError(selector)
                    }
                    )
            }

            // WAITS: services.ContextProvider(0), which no file holds and nothing asks for.
            26 -> throw AssertionError(selector)

            // WAITS: services.DocumentProcessorMonitor(0), which no file holds and nothing asks
            // for.
            27 -> throw AssertionError(selector)

            // WAITS: services.ScanHelper(0), which no file holds and nothing asks for.
            28 -> throw AssertionError(selector)

            // WAITS: services.ContextBasedProvider over the Context, which no file holds and
            // nothing asks for.
            else -> throw AssertionError(selector)
        }
    }
}
